/*
 * Untyped response: type -1 matches no E* constant, yet result still starts as STATUS_SUCCESS.
 */
package com.soltalio.tianshu.response;

public class SimpleResponse extends TianShuResponse{

	public SimpleResponse() {
		super(-1);
	}

}
