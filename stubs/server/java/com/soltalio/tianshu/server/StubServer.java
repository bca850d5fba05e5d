// Stand-in of the app's own HTTP server (JDK only): answers the app's JSON API from in-memory state
// seeded from /server/seed.json, serves placeholder PNGs, uploaded photos and the pages banners link to.
package com.soltalio.tianshu.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

public class StubServer implements HttpHandler {

	private static final String SEED = "/server/seed.json";

	/** Placeholder colours, picked by the image name. */
	private static final int[] COLORS = { 0x4A90D9, 0x5CB85C, 0xE8A33D, 0xD9534F, 0x8E6CC1, 0x3BB3A9, 0xC0793E, 0x7A8B99 };

	private final HttpServer server;
	private final ExecutorService executor;
	private final Store store;
	private final Map<String, byte[]> pngs = new HashMap<String, byte[]>();

	@SuppressWarnings("unchecked")
	private StubServer(int port) throws IOException {
		store = new Store((Map<String, Object>) Json.parse(readSeed()));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
	}

	/** Starts a server on 127.0.0.1:port (0 picks a free port). */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("server stand-in cannot start on port " + port + ": " + e, e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The last verification code "sent" by SMS to a phone (also printed to stdout), or null. */
	public String getSentCode(String phoneNo) {
		return store.sentCode(phoneNo);
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Server stand-in listening on http://127.0.0.1:" + s.getPort() + "/ (port " + s.getPort() + ")");
	}

	private static String readSeed() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream(SEED);
		if (in == null) {
			in = new FileInputStream(new File("stubs/server/resources" + SEED));
		}
		try {
			return new String(readAll(in), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host);
			if (path.startsWith("/images/") && path.endsWith(".png")) {
				send(ex, 200, "image/png", png(path.substring(8, path.length() - 4)));
				return;
			}
			if (path.startsWith("/photos/")) {
				byte[] photo = store.photo(path.substring(8));
				if (photo != null) {
					send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", photo);
					return;
				}
			} else if (path.startsWith("/pages/") && path.endsWith(".html")) {
				String[] page = store.page(path.substring(7, path.length() - 5));
				if (page != null) {
					String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h2>"
							+ page[0] + "</h2><p>" + page[1] + "</p></body></html>";
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
					return;
				}
			} else {
				Map<String, String> params = new LinkedHashMap<String, String>();
				Map<String, Store.Upload> files = new HashMap<String, Store.Upload>();
				decode(ex.getRequestURI().getRawQuery(), false, params);
				if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
					readBody(ex, params, files);
				}
				Map<String, Object> answer = store.call(path.substring(1), params, files, base);
				if (answer != null) {
					System.out.println("[server] " + ex.getRequestMethod() + " " + path + " -> " + answer.get("result"));
					sendJson(ex, 200, answer);
					return;
				}
			}
			Map<String, Object> missing = new LinkedHashMap<String, Object>();
			missing.put("result", 404);
			missing.put("resultDesc", "接口不存在");
			System.out.println("[server] " + ex.getRequestMethod() + " " + path + " -> 404");
			sendJson(ex, 404, missing);
		} catch (RuntimeException e) {
			e.printStackTrace();
			Map<String, Object> error = new LinkedHashMap<String, Object>();
			error.put("result", 500);
			error.put("resultDesc", "服务器内部错误");
			sendJson(ex, 500, error);
		} finally {
			ex.close();
		}
	}

	private void sendJson(HttpExchange ex, int status, Map<String, Object> answer) throws IOException {
		byte[] body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
		String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
		if (accept != null && accept.contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(zipped);
			gz.write(body);
			gz.close();
			body = zipped.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		send(ex, status, "application/json; charset=utf-8", body);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Reads a form-urlencoded or multipart/form-data body into params and files. */
	private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, Store.Upload> files) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(ex.getRequestBody());
		if (type == null) {
			return;
		}
		if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			decode(new String(body, StandardCharsets.UTF_8), true, params);
		} else if (type.toLowerCase().startsWith("multipart/form-data") && type.contains("boundary=")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
			multipart(body, "--" + boundary, params, files);
		}
	}

	/** Splits a multipart body; bytes map 1:1 to ISO-8859-1 chars so positions stay exact. */
	private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, Store.Upload> files) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		int at = all.indexOf(boundary);
		while (at >= 0) {
			int start = at + boundary.length();
			if (all.startsWith("--", start)) {
				break;
			}
			int next = all.indexOf("\r\n" + boundary, start);
			if (next < 0) {
				break;
			}
			String part = all.substring(start, next);
			int split = part.indexOf("\r\n\r\n");
			if (split >= 0) {
				String head = part.substring(0, split);
				String name = attribute(head, "name");
				String fileName = attribute(head, "filename");
				byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
				if (fileName != null) {
					Store.Upload up = new Store.Upload();
					up.fileName = fileName;
					up.data = content;
					files.put(name, up);
				} else if (name != null) {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next + 2;
		}
	}

	private static String attribute(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return new String(head.substring(from, head.indexOf('"', from)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	/**
	 * Decodes "a=1&b=2" (UTF-8 percent-encoding). A query keeps '+' as it is; a form body reads '+' as a
	 * space. A name given twice keeps its last value.
	 */
	private static void decode(String query, boolean form, Map<String, String> params) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(unescape(name, form), unescape(value, form));
		}
	}

	private static String unescape(String s, boolean form) {
		try {
			return URLDecoder.decode(form ? s : s.replace("+", "%2B"), "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** A solid-colour 160x120 PNG, its colour picked by the name. */
	private synchronized byte[] png(String name) throws IOException {
		byte[] cached = pngs.get(name);
		if (cached != null) {
			return cached;
		}
		int rgb = COLORS[Math.abs(name.hashCode() % COLORS.length)];
		int w = 160, h = 120;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(idat);
		z.write(raw.toByteArray());
		z.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] header = { 0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0 };
		header[2] = (byte) (w >> 8);
		header[3] = (byte) w;
		header[6] = (byte) (h >> 8);
		header[7] = (byte) h;
		chunk(png, "IHDR", header);
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		cached = png.toByteArray();
		pngs.put(name, cached);
		return cached;
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		int n = data.length;
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}
}
