/*
 * Splits a server string into an address and a port once, in the constructor.
 */
package com.soltalio.tianshu.type;

/**
 * 服务器地址，形如“host:port”（无端口时为80）
 */
public class Server {

	private String url;

	private String address;

	private int port = 80;

	public Server(String url) {
		this.url = url;
		address = url;
		// Splits on the last colon, so "host:8080" gives host and 8080, while "host" or ":8080"
		// keep port 80. A port that is not a number makes Integer.parseInt throw
		// NumberFormatException.
		int index = url.lastIndexOf(':');
		if (index > 0) {
			address = url.substring(0, index);
			port = Integer.parseInt(url.substring(index + 1));
		}
	}

	public String getUrl() {
		return url;
	}

	public String getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}
}
