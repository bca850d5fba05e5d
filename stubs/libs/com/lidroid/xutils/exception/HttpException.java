// Stand-in for xUtils' HttpException: a failed HTTP request (an HTTP error status or an I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
