/*
 * Mutable holder for one request's URL, body bytes, method name and charset label, read by
 * HttpEngine.executeHttpRequest.
 */
package com.soltalio.tianshu.http.network;

import java.util.HashMap;

/**
 * 一次HTTP请求的参数：地址、POST的数据、请求方式（get/post）、编码
 */
public class TianshuHttpRequest {

	private String url;

	/**
	 * Sent as the body only for POST; HttpEngine treats null as empty.
	 */
	private byte[] data;

	/**
	 * HttpEngine compares this to "post" ignoring case; any other value gives a GET.
	 */
	private String requestMethod;

	/**
	 * This charset name is placed in the POST Content-Type header.
	 */
	private String encode;

	private HashMap<String, String> appendHeader;// 追加的请求头

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public String getEncode() {
		return encode;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

	public HashMap<String, String> getAppendHeader() {
		return appendHeader;
	}
}
