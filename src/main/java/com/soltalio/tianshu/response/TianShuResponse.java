/*
 * Abstract base for the response classes, holding a type code from the E* constants, a result
 * status from the STATUS_* constants, two description strings and an optional exception.
 * Subclasses pass their type code to the one-argument constructor, which also marks the result
 * successful. Callers then record failures, descriptions or an exception through the setters. The
 * is* helpers compare result against a single status code, while isSessionExpired looks at
 * resultDesc instead.
 */
package com.soltalio.tianshu.response;

import com.soltalio.tianshu.utils.Tools;

public abstract  class TianShuResponse {

	//app
	public static final int EUploadPhotoResponse = 1;
	public static final int EScenicAreaComplainsResponse = 2;
	public static final int EGetScenicAreaListResponse = 3 ;
	public static final int EChangePasswordResponse = 4 ;
	public static final int EEditInformationResponse = 5 ;
	public static final int EGetFlashNewsCommentListResponse = 6;
	public static final int ECommentResponse=7;
	public static final int EMyComplainListResponse=8;
	public static final int EPraiseResponse=9;
	public static final int ELoginResponse=10;
	public static final int ERegisterResponse = 11;
	public static final int EComplainResponse = 12;
	public static final int EGetFlashNewsListResponse = 13;
	public static final int EGetHeadLinesResponse = 14;
	public static final int EGetCarouselFigureListResponse = 15;
	public static final int EGetCodeResponse = 16;
	public static final int ERegUserResponse = 17;
	public static final int EResetPasswordResponse = 18;
	public static final int EGetClubListResponse=19;
	public static final int EFeedBackResponse=20;
	public static final int EShareFlashNewsResponse=21;
	public static final int EShareScenicAreaResponse=22;
	
	public static final int EAppConfigInfoResponse=23;

	/********end request ID***********/

	/********error************/
	/** 网络请求是否成功 */
	public static final int STATUS_NETWORK_ERROR = -1000; // 网络错误
	/**
	 * STATUS_SUCCESS is the only positive status and every failure code runs from -1000 to -1005,
	 * so result alone separates success from failure.
	 */
	public static final int STATUS_SUCCESS = 100;  // 响应成功
	public static final int STATUS_FAIL = -1001;  //响应失败 	
	public static final int STATUS_SERVER_ERROR = -1002;    //服务器错误 	
	public static final int STATUS_REPEATE_ERROR = -1003;   //返回的数据与上次重复 
	public static final int STATUS_JSON_ERROR = -1004;       //json转换错误
	public static final int STATUS_DATA_NULL = -1005;       //取出的数据为空
	
	/********end errors*********/
	/** 响应的类型 */
	protected int responseType;
	/** 请求ID */
	protected int requestId;

	/** 响应exception（异常） */
	private Exception exception;

	/** 请求结果 */
	protected int result;
	
	/** 结果描述 */
	protected String resultDesc;
	/** 错误描述 */
	protected String errorDesc;

	/**
	 * Leaves responseType and result at 0, and because 0 is not STATUS_SUCCESS, isSuccessful
	 * returns false until setResult is called.
	 */
	public TianShuResponse() {
	}

	/** 构建响应 */
	public TianShuResponse(int type) {
		this.responseType = type;
		// A typed response counts as successful until a caller records a failure with setResult.
		result = STATUS_SUCCESS;
	}
	/** 构建响应 */	
	public TianShuResponse(int type,int result) {
		this.responseType = type;
		this.result = result;
	}
	
	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
	

	/** 是否响应成功 */
	public boolean isSuccessful() {
		// Only STATUS_SUCCESS counts, so any other code, including an unset 0, reads as failure.
		return result == STATUS_SUCCESS;
	}
	/** 服务器内部错误 */
	public boolean isServerError(){
		return result == STATUS_SERVER_ERROR;
	}
	/** 网络连接错误 */
	public boolean isNetworkError(){
		return result == STATUS_NETWORK_ERROR;
	}
 
	/** 获取相应的类型 */
	public int getResponseType() {
		return responseType;
	}

	public boolean isSessionExpired(){
		// Expiry is detected from the text and not from a status code: the result is true only
		// when Tools.isEmpty reports resultDesc as non-empty and resultDesc contains the
		// login-expired message, whatever the value of result.
		return !Tools.isEmpty(this.getResultDesc()) && this.getResultDesc().contains("登录已失效");
	}
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
   public int getRequestId(){
	   return requestId;
   }

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	
	
}
