/*
 * Response to a login request carrying the user's nickname, phone number, photo URL and an
 * information string. The constructor tags it with ELoginResponse.
 */
package com.soltalio.tianshu.response;

/**
 * 登录，返回用户信息
 */
public class LoginResponse extends TianShuResponse {

	private String nickName;
	private String phoneNo;
	private String photoUrl;
	/**
	 * Passed through as-is; SharePreferenceUtil has a matching setInformation for storing it.
	 */
	private String information;

	public LoginResponse() {
		super(ELoginResponse);
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}
}
