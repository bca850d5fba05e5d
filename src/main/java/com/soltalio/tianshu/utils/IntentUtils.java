package com.soltalio.tianshu.utils;

/**
 * 应用内广播的action
 */
public class IntentUtils {

	/** 登录已失效，跳转到登录页 */
	public static final String INTENT_ACTION_JUMP_TO_LOGIN_PAGE = "com.soltalio.tianshu.JUMP_TO_LOGIN_PAGE";
}
