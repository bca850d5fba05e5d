/*
 * Base screen for pages that need the network first: checkNetWork shows an alert and returns false
 * when NetUtil reports state 0, and returns true for any other state.
 */
package com.soltalio.tianshu;

import android.app.Activity;

import com.soltalio.tianshu.utils.AlertMessage;
import com.soltalio.tianshu.utils.NetUtil;

/**
 * Activity 基类
 */
public class BaseActivity extends Activity {

	/**
	 * 检测网络连接，无网络时提示并返回false
	 */
	protected boolean checkNetWork() {
		// NetUtil: 0 无网络，1 wifi，2 移动网络
		if (NetUtil.getNetworkState(this) == 0) {
			AlertMessage.show(this, getString(R.string.network_error_hint));
			return false;
		}
		return true;
	}

}
