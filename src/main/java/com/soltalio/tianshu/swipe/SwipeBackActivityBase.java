/*
 * Contract for activities that expose a SwipeBackLayout, toggle swipe-back and scroll to finish.
 */
package com.soltalio.tianshu.swipe;

public  interface SwipeBackActivityBase {

    public abstract SwipeBackLayout getSwipeBackLayout();


    public abstract void setSwipeBackEnable(boolean enable);


    public abstract void scrollToFinishActivity();

}
