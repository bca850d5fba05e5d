/*
 * Stateless static helpers used across the app. They cover string checks, turning streams and
 * bitmaps into bytes, MD5 hex digests, dip-to-pixel conversion, two-decimal formatting and reading
 * a channel name from an entry packed into the installed APK.
 */
package com.soltalio.tianshu.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 常用工具方法
 */
public class Tools {

	/**
	 * A 1, then one of 3, 4, 5, 7 or 8, then nine more digits, giving 11 digits in all:
	 * "13812345678" matches, while "12812345678" and a 10-digit number do not.
	 */
	private static final Pattern MOBILE_NO = Pattern.compile("^1[34578]\\d{9}$");

	private static final String CHANNEL_PREFIX = "META-INF/channel_";

	public static boolean isEmpty(String str) {
		// A string made only of spaces still counts as non-empty.
		return str == null || str.length() == 0;
	}

	/**
	 * 手机号：11位，13、14、15、17、18开头
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE_NO.matcher(mobiles).matches();
	}

	/**
	 * 读完输入流，读取失败或流为null时返回null
	 */
	public static byte[] inputStreamToBytes(InputStream in) {
		if (in == null) {
			return null;
		}
		// The stream is read to the end but not closed; the caller still owns it.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 非数字返回0
	 */
	public static int parseInt(String str) {
		try {
			// Trims first, so " 42 " gives 42. null, "4.2" or "3000000000", which overflows int,
			// all land in the catch and give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 32位小写的MD5
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
				// byte to two hex digits, so the 16 digest bytes become 32 characters. A null str
				// throws inside the try, so the method returns null.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 图片转PNG字节（微信分享的缩略图）
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value is ignored. The compress has to run before
		// recycle, because a recycled bitmap can no longer be read.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}

	/**
	 * Same PNG encoding as bmpToByteArray, but the bitmap is never recycled.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static int getPixelByDip(Context context, int dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.75 gives
		// 27.5 + 0.5 = 28.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 保留两位小数
	 */
	public static String formatFloat2(float f) {
		// 3.14159 gives "3.14" and 0.5 gives "0.50"; the decimal separator follows the default
		// locale.
		return new DecimalFormat("0.00").format(f);
	}

	/**
	 * 渠道号：apk中META-INF/channel_xxx文件名的xxx，没有时返回null
	 */
	public static String getChannel(Context context) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(context.getApplicationInfo().sourceDir);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				// The first matching entry in zip order wins, and its name after the prefix is
				// returned, so "META-INF/channel_abc" yields "abc".
				if (name.startsWith(CHANNEL_PREFIX)) {
					return name.substring(CHANNEL_PREFIX.length());
				}
			}
		} catch (Exception e) {
			// 读不到apk时没有渠道号
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
}
