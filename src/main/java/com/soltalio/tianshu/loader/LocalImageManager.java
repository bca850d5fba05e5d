/*
 * Keeps images as files in one directory held in the static path; every method appends a
 * caller-given name to it by string concatenation, so the path needs a trailing separator. Images
 * are saved from a Bitmap as PNG, from a stream or from a byte array; each save returns one of the
 * int codes below and never overwrites an existing file. A successful load refreshes the file's
 * modification time. The byte-array save relies on that time: when the directory is full or short
 * of space, it deletes the least recently touched fifth of the files.
 */
package com.soltalio.tianshu.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class LocalImageManager
{
    /**
     * Save results: zero on success, a negative code for each failure; ERR_NO_SPACE is returned
     * only by the byte-array save.
     */
    public static final int SUCCESS = 0;
    public static final int ERR_SD_INVALID = -1;//sd卡无效
    public static final int ERR_NO_SPACE = -2;//sd卡空间已满
    public static final int ERR_FILE_EXISTS = -3;//文件已存在
    public static final int ERR_CREATE_FILE = -4;//创建文件出错
    public static final int ERR_IO = -5;        //IO写入错
    
    private static String path = "/mnt/sdcard/";
    
    /**
     * Replaces the directory for all later calls and creates it, parents included, when it is
     * absent.
     */
    public static void setPath(String path)
    {
        LocalImageManager.path = path;
        File file = new File(path);
        if (!file.exists())
        {
            file.mkdirs();
        }
    }
    
    public static String getPath()
    {
        return path;
    }
    
    /**
     * Deletes the files directly inside the directory. listFiles returns null on an I/O error,
     * hence the check, and a subdirectory survives unless it is empty, since delete removes only
     * empty ones.
     */
    public static void clean()
    {
        File d = new File(path);
        if (d.exists() && d.isDirectory())
        {
            File[] fs = d.listFiles();
            if (fs != null)
            {
                for (int i = 0; i < fs.length; i++)
                {
                    fs[i].delete();
                }
            }
        }
    }
    
    /**
     * Starts from ERR_IO so that a null bitmap and an IOException both report it; the quality 100
     * is ignored because PNG is lossless.
     */
    public static int saveBmp(Bitmap bmp, String flag)
    {
        int result = ERR_IO;
        if (bmp != null)
        {
            try
            {
                File file = new File(path + flag);
                if (file.exists())
                {
                    result = ERR_FILE_EXISTS;
                }
                else
                {
                    if (file.createNewFile())
                    {
                        FileOutputStream fos = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        result = SUCCESS;
                    }
                    else
                    {
                        result = ERR_CREATE_FILE;
                    }
                    
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Returns SUCCESS (0) unless file creation, reading or writing fails.
     * The stream is closed in every case, so callers must not reuse it.
     */
    public static int saveImage(String flag, InputStream in)
    {
        int result = SUCCESS;
        try
        {
            File file = new File(path + flag);
            if (file.exists())
            {
                result = ERR_FILE_EXISTS;
            }
            else
            {
                if (file.createNewFile())
                {
                    FileOutputStream fos = new FileOutputStream(file);
                    // read may fill less than the 512-byte buffer, so each turn writes only len
                    // bytes, until -1 marks the end of the stream.
                    byte[] cache = new byte[512];
                    try
                    {
                        int len;
                        while ((len = in.read(cache)) != -1)
                        {
                            fos.write(cache, 0, len);
                        }
                        fos.flush();
                        fos.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // a copy cut short is no image: drop it and report the failure
                        file.delete();
                        result = ERR_IO;
                        fos.flush();
                        fos.close();
                    }
                }
                else
                {
                    result = ERR_CREATE_FILE;
                }
            }
        }
        catch (IOException e)
        {
            result = ERR_IO;
            e.printStackTrace();
            System.out.println("finish write:" + flag);
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * The byte-array save refuses new files once the directory lists more than 100 entries, and
     * eviction then deletes 20% of them.
     */
    private static final int MAX_CACHE = 100;
    private static final float DEL_ITEM_FACTOR = 0.2f;
    
    /**
     * File.getFreeSpace exists from API 9; older devices report Integer.MAX_VALUE, so the space
     * check passes. A missing directory yields 0, which fails the check for any non-empty array.
     */
    public static long getFreeSpace()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            return new File(path).getFreeSpace();
        }
        else
        {
            return Integer.MAX_VALUE;
        }
    }
    
    public static int saveImage(String flag, byte[] byteArr)
    {
        File dir = new File(path);
        File[] files = dir.listFiles();
        int result = SUCCESS;
        long freeSpace = getFreeSpace();
        // Both limits must hold, and a null listing (missing or unreadable directory) counts as
        // room. Example: with 101 entries the write is skipped, ERR_NO_SPACE is returned and
        // removeLocal deletes 20 files, so a retry with 81 entries passes the count check.
        if ((freeSpace >= byteArr.length) && (files == null || files.length <= MAX_CACHE))
        {
            try
            {
                File file = new File(path + flag);
                if (file.exists())
                {
                    result = ERR_FILE_EXISTS;
                }
                else
                {
                    if (file.createNewFile())
                    {
                        FileOutputStream fos = new FileOutputStream(file);
                        try
                        {
                            fos.write(byteArr);
                        }
                        catch (IOException e)
                        {
                            // The partial file is removed and the exception rethrown so that the
                            // outer catch returns ERR_IO; finally closes the stream on both paths.
                            file.delete();
                            throw e;
                        }
                        finally
                        {
                            fos.close();
                        }
                    }
                    else
                    {
                        result = ERR_CREATE_FILE;
                    }
                }
            }
            catch (IOException e)
            {
                result = ERR_IO;
                e.printStackTrace();
                System.out.println("finish write:" + flag);
            }
        }
        else
        {
            result = ERR_NO_SPACE;
            removeLocal();
        }
        return result;
    }
    
    /**
     * Decodes at native size. If decoding throws or returns null, which includes a missing file,
     * the file is deleted; an out-of-memory error returns null and keeps it. A loaded file gets a
     * fresh modification time, so eviction treats it as recently used.
     */
    public static Bitmap loadImage(String flag)
    {
        Bitmap bm = null;
        try
        {
            bm = BitmapFactory.decodeFile(path + flag);
        }
        catch (Exception e)
        {
            delImage(flag);
        }
        catch (java.lang.OutOfMemoryError e)
        {
            System.gc();
            e.printStackTrace();
            // the file is sound, only memory ran short: keep it
            return null;
        }
        
        if (bm == null)
        {
            delImage(flag);
        }
        if (bm != null)
        {
            updateFileTime(flag);
        }
        return bm;
    }

    /**
     * Scales while decoding by targetDensity/density, so going from 160 to 320 doubles each side.
     * Here a null result keeps the file and only a thrown exception deletes it; running out of
     * memory returns null.
     */
    public static Bitmap loadImageWithTargetDensity(String flag, int density, int targetDensity)
    {
        Bitmap bm = null;
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = density;
            options.inTargetDensity = targetDensity;
            bm = BitmapFactory.decodeFile(path + flag, options);
        }
        catch (java.lang.OutOfMemoryError e)
        {
            System.gc();
            e.printStackTrace();
        }catch (Exception e)
        {
            delImage(flag);
        }
        if (bm != null)
        {
            updateFileTime(flag);
        }
        return bm;
    }
    
    /**
     * 获取本地存储的文件大小
     */
    public static long getFileSize(String flag)
    {
        
        File image = new File(path + flag);
        if (!image.exists())
        {
            // -1 marks a missing file, apart from 0 for an empty one.
            return -1;
        }
        return image.length();
    }
    
    /**
     * Returns true only if the file existed and was deleted; errors are printed and give false.
     */
    public static boolean delImage(String flag)
    {
        boolean result = false;
        try
        {
            File image = new File(path + flag);
            if (image.exists())
            {
                result = image.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Marks the file as just used; removeLocal sorts by this time, so recently loaded files are
     * deleted last.
     */
    public static void updateFileTime(String flag)
    {
        File file = new File(path + flag);
        file.setLastModified(System.currentTimeMillis());
    }
    
    /**
     * Orders files by modification time, oldest first, so removeLocal deletes from the front.
     */
    private static class FileLastModifSort implements Comparator<File>
    {
        @Override
        public int compare(File arg0, File arg1)
        {
            if (arg0.lastModified() > arg1.lastModified())
            {
                return 1;
            }
            else if (arg0.lastModified() == arg1.lastModified())
            {
                return 0;
            }
            else
            {
                return -1;
            }
        }
        
    }
    
    private static void removeLocal()
    {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null)
        {
            Arrays.sort(files, new FileLastModifSort());
            // Rounds 20% of the count to the nearest whole number: 10 files give (int)(2.0+0.5)=2
            // and 2 files give (int)(0.9)=0, so with fewer than 3 files none are deleted.
            int delNum = (int) (DEL_ITEM_FACTOR * files.length + 0.5f);
            for (int i = 0; i < delNum; i++)
            {
                files[i].delete();
            }
        }
    }
}
