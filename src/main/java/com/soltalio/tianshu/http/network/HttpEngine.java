/*
 * Performs one HTTP request with HttpURLConnection and returns the whole response body as an
 * in-memory stream, so the connection can be closed before the caller reads. The request URL is
 * first run through encodeUrl to percent-encode unsafe characters. Headers added to the engine go
 * on every request it sends. POST sends the request's data as a form body. Failures are mapped to
 * three checked exceptions: timeout, other I/O error, and HTTP status of 400 or higher.
 */
package com.soltalio.tianshu.http.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

/**
 * 执行HTTP请求（HttpURLConnection），返回读完的响应体
 */
public class HttpEngine {

	/**
	 * In milliseconds; applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * Uppercase hex digits, indexed by nibble value in encodeUrl.
	 */
	private static final String HEX = "0123456789ABCDEF";

	/** URL中可以原样出现的字符（RFC 3986，'#'除外：请求地址不带锚点，值里的'#'要编码） */
	private static final String URL_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?@!$&'()*+,;=";

	/**
	 * This map persists across calls, so a header added once is sent with every later request from
	 * this instance.
	 */
	private HashMap<String, String> headers = new HashMap<String, String>();

	public static HttpEngine create() {
		return new HttpEngine();
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * 超时抛NetworkTimeoutException，连不上或读写出错抛NetworkErrorException，HTTP状态>=400抛ServerErrorException
	 */
	public InputStream executeHttpRequest(TianshuHttpRequest request)
			throws NetworkTimeoutException, NetworkErrorException, ServerErrorException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(encodeUrl(request.getUrl())).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			for (Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			// Only "post" (case ignored) writes a body; any other method leaves the connection's
			// default GET.
			if ("post".equalsIgnoreCase(request.getRequestMethod())) {
				// A null payload is sent as an empty body.
				byte[] data = request.getData() != null ? request.getData() : new byte[0];
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// The charset label comes from the request's encode value and must match how the
				// data bytes were encoded.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + request.getEncode());
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}

			// Reading the status sends the request and waits for the response headers.
			int code = conn.getResponseCode();
			// This exception extends Exception, not IOException, so it passes the catch blocks
			// below unchanged.
			if (code >= 400) {
				throw new ServerErrorException("HTTP " + code + " " + request.getUrl());
			}

			InputStream in = conn.getInputStream();
			// Response bodies marked gzip are decompressed here, so callers always get plain
			// bytes.
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			// The body is read fully into memory before returning, because the finally block
			// disconnects the connection.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return new ByteArrayInputStream(body.toByteArray());
		} catch (SocketTimeoutException e) {
			throw new NetworkTimeoutException("timeout " + request.getUrl(), e);
		} catch (IOException e) {
			throw new NetworkErrorException(e + " " + request.getUrl(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 请求地址中的参数值未编码（中文、空格等）：把路径和参数里URL不允许的字符按UTF-8编码成%XX，
	 * 已有的%XX和合法字符保持不变
	 */
	static String encodeUrl(String url) throws IOException {
		int start = url.indexOf("://");
		start = start < 0 ? 0 : url.indexOf('/', start + 3);
		if (start < 0) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url.substring(0, start));
		// The text is encoded as UTF-8 bytes, so one non-ASCII character becomes several %XX
		// groups.
		byte[] bytes = url.substring(start).getBytes("utf-8");
		for (int i = 0; i < bytes.length; i++) {
			// Masking gives 0..255, so bytes at or above 0x80 are not negative and index HEX
			// correctly.
			int b = bytes[i] & 0xff;
			if (b < 128 && URL_CHARS.indexOf(b) >= 0) {
				sb.append((char) b);
			} else if (b == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2])) {
				sb.append('%');
			} else {
				// High nibble then low nibble, e.g. byte 0xE4 gives "%E4".
				sb.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xf));
			}
		}
		return sb.toString();
	}

	private static boolean isHex(byte b) {
		// Both cases of hex letters are accepted when recognising an existing escape.
		return (b >= '0' && b <= '9') || (b >= 'A' && b <= 'F') || (b >= 'a' && b <= 'f');
	}
}
