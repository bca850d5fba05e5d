/*
 * Receives results from the WeChat SDK. onCreate and onNewIntent hand the intent to the API, which
 * calls back onReq or onResp. A response's error code becomes one of four messages, sent as an
 * intent.WEIXIN_SHARE_RESULT broadcast with the extra errStr, and then the activity closes; a
 * request only closes it.
 */
package com.soltalio.tianshu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltalio.tianshu.context.ShareConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调页面：把分享结果广播出去后立即关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ShareConfig.getInstance().getWX_APP_KEY(), false);
		// 不是微信的回调时直接关闭
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest intent when this instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		String errStr;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			errStr = "分享成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			errStr = "取消分享";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			errStr = "分享被拒绝";
			break;
		default:
			errStr = "分享失败";
			break;
		}
		// 快讯详情和景区介绍页面收到"分享成功"后分享数加1
		Intent intent = new Intent("intent.WEIXIN_SHARE_RESULT");
		intent.putExtra("errStr", errStr);
		sendBroadcast(intent);
		finish();
	}

}
