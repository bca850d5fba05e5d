/*
 * Carries only the base status fields, tagged EShareFlashNewsResponse and initially successful.
 */
package com.soltalio.tianshu.response;

public class ShareFlashNewsResponse extends TianShuResponse{

	public ShareFlashNewsResponse() {
		super(EShareFlashNewsResponse);
	}
}
