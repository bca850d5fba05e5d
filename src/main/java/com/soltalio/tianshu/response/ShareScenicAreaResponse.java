/*
 * Carries only the base status fields, tagged EShareScenicAreaResponse and initially successful.
 */
package com.soltalio.tianshu.response;

public class ShareScenicAreaResponse extends TianShuResponse{
	public ShareScenicAreaResponse(){
		super(EShareScenicAreaResponse);
	}
}
