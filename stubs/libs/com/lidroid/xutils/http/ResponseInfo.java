// Stand-in for xUtils' ResponseInfo: a successful response; result is its body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
