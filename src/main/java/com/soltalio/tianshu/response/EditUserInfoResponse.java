/*
 * Carries only the base status fields, tagged EEditInformationResponse and initially successful.
 */
package com.soltalio.tianshu.response;

public class EditUserInfoResponse extends TianShuResponse{
	public EditUserInfoResponse(){
		super(EEditInformationResponse);
	}
}
