/*
 * Null-safe wrappers over android.util.Base64: null in gives null out.
 */
package com.soltalio.tianshu.util.base64;

/**
 * Base64编解码（标准字母表，编码不换行）
 */
public class Base64 {

	public static String encodeBase64String(byte[] data) {
		if (data == null) {
			return null;
		}
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decodeBase64(String data) {
		if (data == null) {
			return null;
		}
		// Malformed input makes decode throw IllegalArgumentException.
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
