/*
 * Callback that receives a single int when a view change is reported.
 */
package com.soltalio.tianshu.widget;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
