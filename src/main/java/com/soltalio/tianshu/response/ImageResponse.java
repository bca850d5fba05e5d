/*
 * Holds the result of one image download. The downloader fills it through setters and its caller
 * reads it back.
 */
package com.soltalio.tianshu.response;

import android.graphics.Bitmap;

/**
 * 图片下载的结果（见ImageRequest）。retCode：0 成功；HTTP状态码或负数（-1000 无数据，-3 超时，-1 IO错误，-4 其他）为失败
 */
public class ImageResponse {

	/** 不缓存时直接解码的图片 */
	public Bitmap image;

	private long size;// 服务器给出的长度，未知时为-1

	private byte[] data;// 缓存时下载的字节

	/**
	 * Defaults to 0, which the class comment defines as success, so a response whose code was
	 * never set reads as successful.
	 */
	private int retCode;

	private String retDesc;

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getRetDesc() {
		return retDesc;
	}

	public void setRetDesc(String retDesc) {
		this.retDesc = retDesc;
	}
}
