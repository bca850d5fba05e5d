/*
 * Builds a vertical, centred LinearLayout whose only content comes from the net_error_empty
 * layout, inflated straight into it; it sets no click handling, so any listener must be attached
 * from outside.
 */
package com.soltalio.tianshu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.soltalio.tianshu.R;

/**
 * 网络错误时代替列表显示的视图，点击由调用者设置的 OnClickListener 处理（重新加载）。
 */
public class EmptyView extends LinearLayout {

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.net_error_empty, this, true);
	}
}
