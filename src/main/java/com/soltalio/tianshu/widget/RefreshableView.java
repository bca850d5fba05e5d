/*
 * Adds pull-to-refresh to a vertical LinearLayout. A header inflated in the constructor sits at
 * child 0, above the layout's own children, and is revealed by changing its top margin.
 * onInterceptTouchEvent records the down position and takes over a downward drag only when refresh
 * is enabled, no refresh is running, the drag exceeds the touch slop and isListOnTop finds the
 * visible list at its start. onTouchEvent then moves the header by half the drag and, on a release
 * past the header height, calls refresh and the listener. mRefreshing blocks new pulls until
 * finishRefresh hides the header.
 */
package com.soltalio.tianshu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltalio.tianshu.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新：列表在顶部时下拉，松开后显示刷新头部并回调 RefreshListener。
 */
public class RefreshableView extends LinearLayout {

	public interface RefreshListener {
		public void onRefresh(RefreshableView view);
	}

	private View mHeader;
	private ProgressBar mIndicator;
	private TextView mHint;
	private TextView mTime;
	private int mHeaderHeight;
	private int mTouchSlop;
	private float mDownY;
	private boolean mRefreshEnabled = true;
	private boolean mRefreshing;
	private RefreshListener mListener;

	public RefreshableView(Context context) {
		this(context, null);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The smallest movement in pixels that counts as a drag, so taps and small jitters do not
		// start a pull.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 头部放在第一个，布局里的子控件排在它后面
		mHeader = LayoutInflater.from(context).inflate(R.layout.refresh_item, this, false);
		mIndicator = (ProgressBar) mHeader.findViewById(R.id.indicator);
		mHint = (TextView) mHeader.findViewById(R.id.refresh_hint);
		mTime = (TextView) mHeader.findViewById(R.id.refresh_time);
		// Measuring with unspecified specs (0) gives the header's natural height before any layout
		// pass, and that height is how far the user must pull.
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		mHeader.setVisibility(GONE);
		addView(mHeader, 0);
	}

	public void setRefreshListener(RefreshListener listener) {
		mListener = listener;
	}

	public void setRefreshEnabled(boolean enabled) {
		mRefreshEnabled = enabled;
	}

	public void setRefreshTime(Long time) {
		// Takes epoch milliseconds and shows only hours and minutes; a null argument throws when
		// it is unboxed.
		String text = new SimpleDateFormat("HH:mm").format(new Date(time));
		mTime.setText(getContext().getString(R.string.last_update_time, text));
	}

	/**
	 * 只显示刷新头部，不回调
	 */
	public void refresh() {
		mRefreshing = true;
		mIndicator.setVisibility(VISIBLE);
		mHint.setText(R.string.refresh_text);
		// A top margin of 0 shows the whole header.
		setHeaderTop(0);
	}

	public void finishRefresh() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 向下拉且列表在顶部时由自己处理
			if (mRefreshEnabled && !mRefreshing && ev.getY() - mDownY > mTouchSlop && isListOnTop()) {
				// Returning true takes the rest of the gesture away from the list, so onTouchEvent
				// receives the following moves.
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While disabled or refreshing, the event is not consumed.
		if (!mRefreshEnabled || mRefreshing) {
			return false;
		}
		// Half the drag, minus the header height. With a 100 px header, a 260 px drag gives 130 -
		// 100 = 30, so the header is fully shown and a release refreshes; a 120 px drag gives -40.
		// The cast applies before the division, so the division is done in integers.
		int top = (int) (ev.getY() - mDownY) / 2 - mHeaderHeight;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mIndicator.setVisibility(GONE);
			mHint.setText(top >= 0 ? R.string.refresh_release_text : R.string.refresh_down_text);
			// Clamping at -mHeaderHeight keeps the header just hidden on an upward drag rather
			// than moving it further up.
			setHeaderTop(Math.max(top, -mHeaderHeight));
			break;
		case MotionEvent.ACTION_UP:
			// The same top >= 0 test that chose the release hint decides whether the release
			// refreshes.
			if (top >= 0) {
				refresh();
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else {
				finishRefresh();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			finishRefresh();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Sets the top margin, where a negative value hides that much of the header above the layout,
	 * and makes the header visible.
	 */
	private void setHeaderTop(int top) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = top;
		mHeader.setLayoutParams(lp);
		mHeader.setVisibility(VISIBLE);
	}

	/**
	 * 显示中的列表是否已滚到顶部；没有显示中的列表时也算顶部
	 */
	private boolean isListOnTop() {
		// Starts at 1 to skip the header; only the first visible AbsListView is checked.
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AbsListView && child.getVisibility() == VISIBLE) {
				AbsListView list = (AbsListView) child;
				// An empty list counts as at the top. Otherwise item 0 must be the first visible
				// one, with its top edge not above the padding, so a partly scrolled first row
				// does not count.
				return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
						&& list.getChildAt(0).getTop() >= list.getPaddingTop());
			}
		}
		return true;
	}
}
