/*
 * Carries only the base status fields, tagged ERegUserResponse and initially successful.
 */
package com.soltalio.tianshu.response;

public class RegisterResponse extends TianShuResponse{
	
	public RegisterResponse() {
		super(ERegUserResponse);
	}

}
