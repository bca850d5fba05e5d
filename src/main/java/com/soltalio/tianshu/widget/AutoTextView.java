/*
 * A single-line headline view that sets its text size from the auto3d_animtextSize attribute and
 * lets next() animate the current text in. A caller changes the text with setText and then calls
 * next(), which slides the text up from one view height below while fading it in.
 */
package com.soltalio.tianshu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.soltalio.tianshu.R;

/**
 * 滚动头条：setText 换上新文字，next() 让它从下方滚入。
 */
public class AutoTextView extends TextView {

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The size is read in pixels and applied with COMPLEX_UNIT_PX, so no further scaling
		// happens; without the attribute the TextView's own size is kept.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.auto3d);
		if (a.hasValue(R.styleable.auto3d_animtextSize)) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.auto3d_animtextSize, 0));
		}
		a.recycle();
		// Single line with an end ellipsis, so long headlines are cut with "..." rather than
		// wrapping.
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * 滚动显示刚设置的文字
	 */
	public void next() {
		AnimationSet roll = new AnimationSet(true);
		// The Y offset runs from 1 to 0 of the view's own height, so the text starts one full line
		// below and rises into place.
		roll.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
		roll.addAnimation(new AlphaAnimation(0, 1));
		// Both parts share the 500 ms duration and, because the set was built with true, one
		// interpolator.
		roll.setDuration(500);
		startAnimation(roll);
	}
}
