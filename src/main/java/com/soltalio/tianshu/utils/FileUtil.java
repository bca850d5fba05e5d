/*
 * Small file helpers: an existence check that treats a null path as absent, and a copy from a
 * stream into a file.
 */
package com.soltalio.tianshu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写
 */
public class FileUtil {

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 把输入流保存到文件（目录不存在时创建），读完后关闭输入流
	 */
	public static void saveToFile(String path, InputStream in) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Copies in 4096-byte chunks until read returns -1; an existing file at path is
			// overwritten, not appended to.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
