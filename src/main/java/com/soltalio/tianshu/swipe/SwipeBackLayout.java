/*
 * A plain FrameLayout with no extra behaviour.
 */
package com.soltalio.tianshu.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * SwipeBackActivityBase 所指的布局类型。
 */
public class SwipeBackLayout extends FrameLayout {

	public SwipeBackLayout(Context context) {
		super(context);
	}

	/**
	 * This two-argument form is the one the layout inflater calls when the view is declared in
	 * XML.
	 */
	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
