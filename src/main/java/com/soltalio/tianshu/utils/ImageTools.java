/*
 * Bitmap helpers for resizing to an exact size and for writing a bitmap to a JPEG file.
 */
package com.soltalio.tianshu.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片缩放与保存
 */
public class ImageTools {

	/**
	 * 缩放到指定的宽高
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		// Passing true turns on bilinear filtering; the source bitmap is neither changed nor
		// recycled.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 以JPEG保存到path目录下的photoName（目录不存在时创建）
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, photoName));
			// Quality 100 keeps the most JPEG detail. Any error is printed and swallowed, so the
			// caller gets no signal that the save failed.
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
