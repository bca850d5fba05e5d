/*
 * Carries only the base status fields, tagged EResetPasswordResponse and initially successful.
 */
package com.soltalio.tianshu.response;

public class ResetPasswordResponse extends TianShuResponse{

	public ResetPasswordResponse() {
		super(EResetPasswordResponse);
	}

}
