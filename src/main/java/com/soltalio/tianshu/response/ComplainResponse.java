/*
 * Carries only the base status fields, tagged EComplainResponse and initially successful.
 */
package com.soltalio.tianshu.response;

public class ComplainResponse extends TianShuResponse{
	public ComplainResponse(){
		super(EComplainResponse);
	}
}
