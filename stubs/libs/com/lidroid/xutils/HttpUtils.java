// Stand-in for xUtils' HttpUtils: send() does a real multipart/form-data request with
// HttpURLConnection on a background thread and reports to the callback on the main thread:
// onStart, onLoading(total, current, true) while the body goes out, then onSuccess with the
// body as text (UTF-8) or onFailure (HTTP status >= 300 or an I/O error).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing, so a started request cannot be cancelled; xUtils' send returns a handler
	 * that can cancel it.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		// Each call gets a new thread of its own, where xUtils runs requests on a shared thread
		// pool.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final ResponseInfo<String> info = execute(method, url, params, callBack);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils").start();
	}

	private ResponseInfo<String> execute(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) throws HttpException {
		// Every request goes out as multipart/form-data, even when no field is a file; xUtils
		// sends text-only fields URL-encoded and uses multipart only once a file is added.
		String boundary = "----xutils" + System.nanoTime();
		// 先拼好各段，算出总长度
		List<Object> parts = new ArrayList<Object>();
		long total = 0;
		if (params != null) {
			for (Map.Entry<String, Object> e : params.getBodyParams().entrySet()) {
				StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
						.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
				Object value = e.getValue();
				if (value instanceof File) {
					File file = (File) value;
					String type = URLConnection.guessContentTypeFromName(file.getName());
					head.append("; filename=\"").append(file.getName()).append("\"\r\n")
							.append("Content-Type: ").append(type != null ? type : "application/octet-stream");
				}
				head.append("\r\n\r\n");
				byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
				parts.add(headBytes);
				total += headBytes.length;
				if (value instanceof File) {
					parts.add(value);
					total += ((File) value).length();
				} else {
					byte[] text = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
					parts.add(text);
					total += text.length;
				}
				parts.add("\r\n".getBytes(StandardCharsets.UTF_8));
				total += 2;
			}
		}
		byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
		parts.add(end);
		total += end.length;

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setFixedLengthStreamingMode(total);
			OutputStream out = conn.getOutputStream();
			long current = 0;
			byte[] buf = new byte[8192];
			for (Object part : parts) {
				if (part instanceof File) {
					InputStream in = new FileInputStream((File) part);
					try {
						int n;
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
							current += n;
							loading(callBack, total, current);
						}
					} finally {
						in.close();
					}
				} else {
					out.write((byte[]) part);
					current += ((byte[]) part).length;
					loading(callBack, total, current);
				}
			}
			out.close();

			int status = conn.getResponseCode();
			InputStream body = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			String text = "";
			if (body != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				int n;
				while ((n = body.read(buf)) > 0) {
					bytes.write(buf, 0, n);
				}
				body.close();
				text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			}
			if (status >= 300) {
				throw new HttpException(status + " " + (text.length() > 0 ? text : conn.getResponseMessage()), null);
			}
			return new ResponseInfo<String>(text);
		} catch (IOException e) {
			throw new HttpException(e.toString(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void loading(final RequestCallBack<String> callBack, final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, true);
			}
		});
	}
}
