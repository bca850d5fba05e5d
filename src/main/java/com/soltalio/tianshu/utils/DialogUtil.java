/*
 * Keeps at most one ProgressDialog in a static field, and showing a new one always dismisses the
 * old one first.
 */
package com.soltalio.tianshu.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度框：同一时间只显示一个
 */
public class DialogUtil {

	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String message) {
		dismissProgressDialog();
		// A finishing Activity can no longer attach a window, so no dialog is shown in that case.
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		// Touches outside are ignored, but the back key can still cancel the dialog.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				// 所在的Activity已关闭
			}
			// Cleared even when dismiss threw, so the next call starts fresh.
			progressDialog = null;
		}
	}
}
