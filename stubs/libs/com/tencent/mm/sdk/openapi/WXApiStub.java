// Stand-in for WeChat itself behind the WeChat SDK's IWXAPI: WeChat is installed and supports the
// API; sendReq keeps the request (getLastReq()), returns true and answers like WeChat does, by
// starting the app's <package>.wxapi.WXEntryActivity with a success response (errCode ERR_OK)
// in its extras; handleIntent there reads it back and calls the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXApiStub implements IWXAPI {
	private static final String EXTRA_TYPE = "wxstub_resp_type";
	private static final String EXTRA_ERR_CODE = "wxstub_resp_errcode";
	private static final String EXTRA_ERR_STR = "wxstub_resp_errstr";
	private static final String EXTRA_TRANSACTION = "wxstub_resp_transaction";

	private static BaseReq lastReq;

	/** The last request any IWXAPI sent, or null. */
	public static synchronized BaseReq getLastReq() {
		return lastReq;
	}

	private final Context context;
	private String appId;

	WXApiStub(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null || (req instanceof SendMessageToWX.Req && ((SendMessageToWX.Req) req).message == null)) {
			return false;
		}
		synchronized (WXApiStub.class) {
			lastReq = req;
		}
		String pkg = context.getPackageName();
		Intent answer = new Intent();
		answer.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
		answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		answer.putExtra(EXTRA_TYPE, req.getType());
		answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		answer.putExtra(EXTRA_ERR_STR, "");
		answer.putExtra(EXTRA_TRANSACTION, req.transaction);
		context.startActivity(answer);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || intent.getIntExtra(EXTRA_TYPE, -1) != SendMessageToWX.TYPE) {
			return false;
		}
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_SENT_FAILED);
		resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		handler.onResp(resp);
		return true;
	}
}
