/*
 * Callback that receives the int position of a click.
 */
package com.soltalio.tianshu.widget;

public interface FlashViewListener {
	public void onClick(int position);
}
