/*
 * Checked exception HttpEngine throws for I/O failures other than timeouts, keeping the original
 * cause.
 */
package com.soltalio.tianshu.http.network;

/**
 * 网络连接失败或读写出错
 */
public class NetworkErrorException extends Exception
{

	private static final long serialVersionUID = 1L;

	public NetworkErrorException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}
}
