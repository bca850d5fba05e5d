// Stand-in for the WeChat SDK's BaseReq: a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/** Echoed back in the response, so the app can match the two. */
	public String transaction;

	public abstract int getType();
}
