/*
 * Carries only the base status fields, tagged EChangePasswordResponse and initially successful.
 */
package com.soltalio.tianshu.response;

public class ChangePasswordResponse extends TianShuResponse{
	public ChangePasswordResponse() {
		super(EChangePasswordResponse);
	}
}
