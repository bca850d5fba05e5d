/*
 * Carries only the base status fields, tagged EPraiseResponse and initially successful.
 */
package com.soltalio.tianshu.response;

public class PraiseResponse extends TianShuResponse{
	
	public PraiseResponse(){
		super(EPraiseResponse);
	}
}
