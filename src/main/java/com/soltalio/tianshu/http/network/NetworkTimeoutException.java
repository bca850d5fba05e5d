/*
 * Checked exception for network timeouts, with constructors that match those of Exception.
 */
package com.soltalio.tianshu.http.network;

public class NetworkTimeoutException extends Exception
{

	private static final long serialVersionUID = -8400402866132227939L;

	public NetworkTimeoutException(String detailMessage)
	{
		super(detailMessage);
	}

	/**
	 * Package-private constructor that stores an empty message rather than null.
	 */
	NetworkTimeoutException()
	{
		super("");
	}

	public NetworkTimeoutException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public NetworkTimeoutException(Throwable throwable)
	{
		super(throwable);
	}
}
