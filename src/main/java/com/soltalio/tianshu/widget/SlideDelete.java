/*
 * HorizontalScrollView that snaps to one of two positions when a touch is released. A leftward
 * swipe of more than 10 px scrolls right by the view's own width, and a rightward swipe of more
 * than 10 px scrolls back to the start. Shorter moves are left to the default handling.
 */
package com.soltalio.tianshu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

@SuppressLint("ClickableViewAccessibility")
public class SlideDelete extends HorizontalScrollView {
    private int width;
    private float xDown;

    public SlideDelete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlideDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideDelete(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Snap target: smoothScrollTo clamps it, so a 400 px wide view with 520 px of content
        // stops at 120.
        width = getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Recorded here too because a child that takes ACTION_DOWN keeps it from reaching
            // onTouchEvent, while intercept still sees it; raw coordinates do not shift as the
            // view scrolls.
            xDown = ev.getRawX();
            break;

        default:
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            xDown = ev.getRawX();
            break;
        case MotionEvent.ACTION_UP:
            float xUp = ev.getRawX();
            // Negative when the finger moved left.
            int upDistanceX = (int) (xUp - xDown);
            if (upDistanceX < -10) {
                // Posted so it runs after super.onTouchEvent below has handled this ACTION_UP,
                // making the snap the last scroll request.
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(width, 0);
                    }
                });
            } else if (upDistanceX > 10) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(0, 0);
                    }
                });
            }
            break;

        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

}
