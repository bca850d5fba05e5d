/*
 * Holds the user's login state as a single int, set through setState.
 */
package com.soltalio.tianshu.type;

/**
 * 当前用户会话
 */
public class UserSession {

	private int state;// 0 未登录（登录已失效）

	public void setState(int state) {
		this.state = state;
	}
}
