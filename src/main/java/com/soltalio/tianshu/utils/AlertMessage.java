/*
 * Shows a short Toast; call it from a thread with a Looper, usually the main thread.
 */
package com.soltalio.tianshu.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息（Toast）
 */
public class AlertMessage {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
