/*
 * Holds, in one shared instance, the context, text and cancelable flag for the next request's
 * progress dialog.
 */
package com.soltalio.tianshu.utils;

import android.content.Context;

/**
 * 请求的进度框设置：有context时TianShuRequest发请求前显示进度框，显示后reset
 */
public class ProgressService {

	private static ProgressService instance = new ProgressService();

	private Context context;

	private String text;

	private boolean cancelable;

	private ProgressService() {
	}

	public static ProgressService getInstance() {
		return instance;
	}

	/**
	 * Puts every field back to its default, so a later request finds no context and shows no
	 * dialog until new settings are made.
	 */
	public void reset() {
		context = null;
		text = null;
		cancelable = false;
	}

	public Context getContext() {
		return context;
	}

	public String getText() {
		return text;
	}

	public boolean isCancelable() {
		return cancelable;
	}
}
