/*
 * Carries only the base status fields, tagged EGetCodeResponse and initially successful.
 */
package com.soltalio.tianshu.response;

public class CodeResponse extends TianShuResponse{
	public CodeResponse(){
		super(EGetCodeResponse);
	}
}
