/*
 * Builds an alert dialog from the alert_dialog layout. A Builder gathers the title, icon, message,
 * two button labels with their listeners and the cancelable flag, and create() inflates the
 * layout, fills the views and wires both buttons. setView also lets a caller put any view into a
 * plain instance, and setBackground changes its window background.
 */
package com.soltalio.tianshu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalio.tianshu.R;

/**
 * 自定义对话框：Builder 生成带标题、图标、内容和两个按钮的对话框；也可直接放入自定义视图。
 */
public class CustomAlertDialog extends Dialog {

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setView(View view) {
		// Replaces the whole content, so a view set here takes the place of anything create()
		// filled in.
		setContentView(view);
	}

	public void setBackground(int resId) {
		// Needs a window, which a Dialog has from construction.
		getWindow().setBackgroundDrawableResource(resId);
	}

	public static class Builder {
		private Context context;
		/**
		 * Dialogs can be cancelled with the back key unless setCancelable(false) is called.
		 */
		private boolean cancelable = true;
		private String title;
		/**
		 * A resource id; 0 is kept if setIcon is never called.
		 */
		private int icon;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomAlertDialog create() {
			// Uses the AlertDialogStyle theme, and the layout is inflated without a parent, so its
			// root layout params come from the dialog window.
			CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.AlertDialogStyle);
			View layout = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((ImageView) layout.findViewById(R.id.icon)).setImageResource(icon);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// Both buttons are always set up; a null label leaves a button blank but still
			// clickable, and it dismisses the dialog.
			initButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			initButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setView(layout);
			// Applied after the content is set, using the builder's flag, which is true by
			// default.
			dialog.setCancelable(cancelable);
			return dialog;
		}

		// 按钮点击：先执行回调，再关闭对话框
		private void initButton(final CustomAlertDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// The listener gets the dialog together with BUTTON_POSITIVE or BUTTON_NEGATIVE, so
			// one listener can serve both buttons.
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					// Runs after the listener, so the dialog is still showing while the listener
					// executes.
					dialog.dismiss();
				}
			});
		}
	}
}
