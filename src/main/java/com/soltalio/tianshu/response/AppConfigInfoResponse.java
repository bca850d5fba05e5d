/*
 * Response with no fields of its own; it only passes the EAppConfigInfoResponse tag to
 * TianShuResponse.
 */
package com.soltalio.tianshu.response;

/**
 * app配置信息
 */
public class AppConfigInfoResponse extends TianShuResponse {

	public AppConfigInfoResponse() {
		super(EAppConfigInfoResponse);
	}
}
