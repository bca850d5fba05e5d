/*
 * ListView that lets mostly horizontal drags pass to its children and shows a supplied empty view
 * as a footer while the adapter is null or empty. It can also measure itself at the full height of
 * all its rows. The empty view's visibility is checked again on every draw, which is why init
 * turns drawing on. isFirstChildOnTop tells whether the list is scrolled to its very top.
 */
package com.soltalio.tianshu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class ListViewEx2 extends ListView implements View.OnTouchListener {

    private boolean onMeasure = false;
    private View emptyView;
    /**
     * View id given to the footer frame that holds the empty view.
     */
    final int ID_EMPTY = 100;

    // 触摸事件的X和Y开始坐标点
    private float beginX;
    private float beginY;

    public ListViewEx2(Context context) {
        super(context);
        init();
    }

    public ListViewEx2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListViewEx2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // 水平滑动时不拦截事件
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("EventText", "ListView:" + ev.getAction());

        switch (ev.getAction()) {
            // 触屏按下时记住第一个点的坐标
            case MotionEvent.ACTION_DOWN:
                beginX = ev.getX();
                beginY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                Log.e("EventText", "ListView:X-" + Math.abs(ev.getX() - beginX) + "::Y-" + Math.abs(ev.getY() - beginY));
                // 如果x轴方向移动的范围大于y轴的，则不拦截事件。
                if (Math.abs(ev.getX() - beginX) > Math.abs(ev.getY() - beginY))
                    return false;
                break;
            default:
                break;
        }
        // Example: a move of 30 px across and 10 px down returns false, so a child keeps the drag;
        // equal distances fall through to the normal ListView decision.
        return super.onInterceptTouchEvent(ev);
    }

    private void init() {
        // A ViewGroup skips onDraw by default; it has to run here because it switches the empty
        // view on and off.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (emptyView != null) {
            // The empty footer is shown when there is no adapter or it has no items, and hidden
            // otherwise.
            if (getAdapter() == null || getAdapter().isEmpty()){
                if(emptyView.getVisibility() != VISIBLE){
                    emptyView.setVisibility(VISIBLE);
                }
            } else {
                if(emptyView.getVisibility() != GONE){
                    emptyView.setVisibility(GONE);
                }
            }
        }
    }

    public boolean isFirstChildOnTop() {
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            // True when the first row is position 0 and its top lies within 2 px of the list's top
            // padding; an empty list gives false.
            return (Math.abs(view.getTop() - getListPaddingTop()) < 3)
                    && (getFirstVisiblePosition() == 0);
        } else {
            return false;
        }
    }

    /**
     * Does not pass the view to AdapterView. Instead it wraps the view in a FrameLayout added as a
     * footer, so it scrolls with the list and is shown or hidden in onDraw; null only clears the
     * field.
     */
    public void setEmptyView(View emptyView) {
        Context context = getContext();
        this.emptyView = emptyView;
        if (this.emptyView != null) {
            FrameLayout frame = new FrameLayout(context);
            LayoutParams layoutParam = new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            frame.setLayoutParams(layoutParam);
            frame.addView(this.emptyView);
            frame.setId(ID_EMPTY);
            addFooterView(frame);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Feeds touches from any view this is registered on into the ListView's own touch
        // handling.
        return super.onTouchEvent(event);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (onMeasure) {// 展开为全部内容的高度
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, and AT_MOST lets
            // ListView measure every row, so the list becomes as tall as all its content.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public boolean isOnMeasure() {
        return onMeasure;
    }

    /**
     * No layout is requested here, so the new mode applies at the next measure pass.
     */
    public void setOnMeasure(boolean onMeasure) {
        this.onMeasure = onMeasure;
    }

}
