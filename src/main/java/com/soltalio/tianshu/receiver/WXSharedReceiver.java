/*
 * Compares the action of each received broadcast with intent.WEIXIN_SHARE_RESULT; a match leads to
 * no step, so nothing is done with any broadcast.
 */
package com.soltalio.tianshu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 
 * 微信分享结果接收广播
 */
public class WXSharedReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("intent.WEIXIN_SHARE_RESULT")){
			
		}
	}
}
