/*
 * Carries only the base status fields, tagged EFeedBackResponse and initially successful.
 */
package com.soltalio.tianshu.response;

public class FeedBackResponse extends TianShuResponse{

	public FeedBackResponse() {
		super(EFeedBackResponse);
	}

}
