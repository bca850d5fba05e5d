/*
 * Eager singleton holding one pause timestamp. setInstance swaps the shared instance, and
 * getInstance returns the replacement afterwards.
 */
package com.soltalio.tianshu.context;

public class AppSevice {

	private static AppSevice instance = new AppSevice();
	private long pauseTime;

	public static AppSevice getInstance() {
		return instance;
	}

	public long getPauseTime() {
		return pauseTime;
	}

	public void setPauseTime(long pauseTime) {
		this.pauseTime = pauseTime;
	}

	public static void setInstance(AppSevice instance) {
		AppSevice.instance = instance;
	}

	private AppSevice() {

	}
}
