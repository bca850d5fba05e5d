/*
 * Callback receiving a finished request's response on the Handler's thread.
 */
package com.soltalio.tianshu.request;

import com.soltalio.tianshu.response.TianShuResponse;

public interface TianShuRequestObserver {
	public void onTianShuRequestCompleted(TianShuResponse response);
}
