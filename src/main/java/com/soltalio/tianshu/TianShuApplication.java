/*
 * Application entry point: it stores the application context in AppContext for code that has no
 * Context of its own. It also registers a receiver for the process lifetime that opens
 * LoginActivity whenever the jump-to-login broadcast arrives.
 */
package com.soltalio.tianshu;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.utils.IntentUtils;

/**
 * 应用入口：设置全局上下文，登录失效时打开登录页
 */
public class TianShuApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so DeviceInfo and other AppContext users find a context from here on.
		AppContext.getInstance().setContext(this);

		// TianShuRequest收到“登录已失效”时发出此广播
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent loginIntent = new Intent(context, LoginActivity.class);
				// The context here is not an activity, and starting an activity from such a
				// context needs FLAG_ACTIVITY_NEW_TASK.
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(loginIntent);
			}
		}, new IntentFilter(IntentUtils.INTENT_ACTION_JUMP_TO_LOGIN_PAGE));
	}
}
