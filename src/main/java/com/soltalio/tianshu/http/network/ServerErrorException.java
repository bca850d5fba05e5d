/*
 * Checked exception HttpEngine throws when the HTTP status is 400 or higher; the message holds the
 * status and the URL.
 */
package com.soltalio.tianshu.http.network;

/**
 * 服务器返回错误的HTTP状态（>= 400）
 */
public class ServerErrorException extends Exception
{

	private static final long serialVersionUID = 1L;

	public ServerErrorException(String detailMessage)
	{
		super(detailMessage);
	}
}
