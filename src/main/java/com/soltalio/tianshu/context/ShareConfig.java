/*
 * Eager singleton holding the WeChat app key for third-party sharing. It starts with the string
 * set in the field initializer, and setWX_APP_KEY changes it for all callers.
 */
package com.soltalio.tianshu.context;

/**
 * 第三方分享配置类
 * 
 */
public class ShareConfig {

	private static ShareConfig instance = new ShareConfig();
	
	/**
	 * 微信APP_KEY
	 */
	private String WX_APP_KEY = "YOUR_WX_APP_ID";
	
	public static ShareConfig getInstance(){
		return instance;
	}

	public String getWX_APP_KEY() {
		return WX_APP_KEY;
	}

	public void setWX_APP_KEY(String wX_APP_KEY) {
		WX_APP_KEY = wX_APP_KEY;
	}
}
