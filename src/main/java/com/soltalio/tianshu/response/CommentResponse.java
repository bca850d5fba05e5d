/*
 * Carries only the base status fields, tagged ECommentResponse and initially successful.
 */
package com.soltalio.tianshu.response;

public class CommentResponse extends TianShuResponse{
	public CommentResponse(){
		super(ECommentResponse);
	}
}
