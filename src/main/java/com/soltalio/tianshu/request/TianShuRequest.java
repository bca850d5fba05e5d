/*
 * Runs one HTTP request per instance off the main thread and hands the parsed response back on the
 * thread that built it. send() checks connectivity and a static per-path record of requests in
 * flight, then shows a progress dialog and starts run() on a new thread. run() builds the URL and
 * body in setupHttpParam(), which can encrypt the body. It reads the response from the network or
 * from a local .html file and turns every failure into a status on the response. run() then posts
 * MESSAGE_ID_EXECUTE_END to the Handler, whose handleMessage() calls onPostExecute() to clear
 * state, show alerts and notify the observer.
 */
package com.soltalio.tianshu.request;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltalio.tianshu.R;
import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.http.network.HttpEngine;
import com.soltalio.tianshu.http.network.NetworkErrorException;
import com.soltalio.tianshu.http.network.NetworkTimeoutException;
import com.soltalio.tianshu.http.network.ServerErrorException;
import com.soltalio.tianshu.http.network.TianshuHttpRequest;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.security.Security;
import com.soltalio.tianshu.type.Constants;
import com.soltalio.tianshu.type.UserSession;
import com.soltalio.tianshu.util.base64.Base64;
import com.soltalio.tianshu.utils.FileUtil;
import com.soltalio.tianshu.utils.IntentUtils;
import com.soltalio.tianshu.utils.LogSD;
import com.soltalio.tianshu.utils.NetUtil;
import com.soltalio.tianshu.utils.ProgressService;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.utils.Tools;
import com.soltalio.tianshu.utils.UrlBuilder;
import com.soltalio.tianshu.widget.CustomAlertDialog;
import com.soltalio.tianshu.utils.AlertMessage;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

/**
 *
 * 天枢项目固有Request基类
 * 责任： 执行网络请求动作，输出response结果
 */
@SuppressLint("NewApi")
public abstract class TianShuRequest implements Runnable, Callback {

	/**
	 * Prefixed to the configured server address in the constructor to form the base URLs.
	 */
	protected static final String HTTP = "http://";

	protected static final String HTTPS = "https://";

	public static final String REQUEST_GET = "get";

	public static final String REQUEST_POST = "post";

	/**
	 * When true, onPostExecute pops an alert with the description of a failed result, except for
	 * repeat and network errors.
	 */
	protected boolean showingResultMessage = true;

	/**
	 * Gates the login-page broadcast sent when the result description reports an expired login.
	 */
	protected boolean sessionExpriedMessage = true;

	/**
	 * When true, setupHttpParam adds phoneNo, city, coorX and coorY from user preferences to the
	 * URL, then passes it through appendGetUrl.
	 */
	protected boolean appendVersionHeader = true;// 固有请求参数追加开关(默认开启)

	/**
	 * Cipher name passed to Security.encrypt when isSecure is set.
	 */
	private String algorithm = "DESede";

	public boolean isSessionExpriedMessage() {
		return sessionExpriedMessage;
	}

	public void setSessionExpriedMessage(boolean sessionExpriedMessage) {
		this.sessionExpriedMessage = sessionExpriedMessage;
	}

	/**
	 * get请求的url后追加非标准参数
	 */
	protected String appendGetUrl(String url){
		// Returns the URL unchanged; it is only called while appendVersionHeader is true.
		return url;
	}

	/**
	 * 调用者可指定的ID（默认-1），例如区分每次一样的请求
	 */
	protected int requestId = -1;

	/**
	 * Message code that run() and send() post so that handleMessage routes the result to
	 * onPostExecute.
	 */
	protected static final int MESSAGE_ID_EXECUTE_END = 1;

	public static final String TAG = TianShuRequest.class.getName();

	protected final static String PATH_LOGIN = "login";// 登陆

	protected final static String PATH_REGISTER = "register";// 用户注册

	protected final static String PATH_RESET_PASSWORD = "resetPassword";

	protected final static String PATH_CHANGE_PASSWORD = "changePassword";

	protected final static String PATH_APP_CONFIG_INFO = "appConfigInfo";// 获取参数配置

	protected final static String PATH_GET_HEAD_LIST = "getHeadLines";// 获取头条

	protected final static String PATH_GET_CLUB_LIST = "getClubList";// 获取俱乐部的列表

	protected final static String PATH_GET_FLASH_COMMENT_LIST = "getFlashNewsCommentList";// 获取快讯评论的列表

	protected final static String PATH_GET_CAROUSEL_FIFURE_LIST = "getCarouselFigureList";// 轮播图接口

	protected final static String PATH_FLASH_NEWS_LIST = "getFlashNewsList"; // 快讯列表接口

	protected final static String PATH_HOME_FLASH_NEWS_LIST = "getHomeFlashNewsList"; // 首页快讯-我的关注列表接口

	protected final static String PATH_SHARE_FLASH_NEWS= "shareFlashNews"; // 分享快讯接口

	protected final static String PATH_PRAISE = "praise"; // 点赞接口

	protected final static String PATH_COMMENT = "comment"; // 提交评论内容

	protected final static String PATH_SCENIC_LIST = "getScenicAreaList"; // 我的关注接口

	protected final static String PATH_SHARE_SCENIC_AREA = "shareScenicArea"; // 分享景区接口

	protected final static String PATH_RECOMMEND_SCENIC_LIST = "getRecommendedScenicList"; // 景区推荐接口

	protected final static String PATH_SEARCH_SCENIC_AREAs = "searchScenicAreas"; // 景区搜索接口

	protected final static String PATH_SCENIC_AREA_COMPLAIN = "getScenicAreaComplainList"; // 景区维权搜索接口

	protected final static String PATH_COMPLAIN = "complain"; // 提交投诉

	protected final static String PATH_SEND_TEMPLATE_SMS = "sendTemplateSms"; // 发送验证码短信
	protected final static String PATH_MY_COMPLAIN_LIST = "myComplainList";// 我的投诉

	protected final static String PATH_EDIT_USER_INFO = "editUserInfo";// 编辑用户信息接口

	protected final static String PATH_FEEDBACK = "feedback"; // 意见反馈接口

	/**
	 * Written by send() or by the worker thread in run(), then read on the Handler's thread once
	 * the end message arrives.
	 */
	protected TianShuResponse response;

	protected TianShuResponseParser parser;

	protected TianShuRequestObserver observer;

	/**
	 * Built with the one-argument Handler constructor, so it uses the Looper of the constructing
	 * thread, which must have one.
	 */
	protected Handler messageHandler;

	/**
	 * Joined to the base URL by UrlBuilder and also used as the key in the static loading map.
	 */
	protected String path;

	protected String url;

	protected String requestMethod = REQUEST_GET;

	/**
	 * 只允许触发一个请求
	 */
	protected boolean singleTask;

	/**
	 * 请求是否走缓存
	 */
	protected boolean ifCache = false;

	protected String encode = "utf-8";

	/**
	 * Request parameters; encoded into the body, and for GET also appended to the query string.
	 */
	protected HashMap<String, String> values = new HashMap<String, String>();

	/**
	 * When true and a body exists, the body is replaced by an encrypted data field plus a random
	 * stamp.
	 */
	protected boolean isSecure;

	protected String httpLotteryUrl;

	protected String httpsLotteryUrl;

	protected String httpEpayUrl;

	protected String httpsEpayUrl;

	/**
	 * Shared by all instances: maps a path to a counter for a request in flight, and is cleared in
	 * onPostExecute or cancel().
	 */
	private static HashMap<String, Integer> loading = new HashMap<String, Integer>();

	private CustomAlertDialog progressDialog;

	/**
	 * Set by cancel() so that onPostExecute leaves the path record alone.
	 */
	private boolean cancelled;

	public TianShuRequest() {
		// Reads the server address from app config; the plain HTTP form becomes the default base
		// URL.
		String serverUrl = AppContext.getInstance().getAppConfig().getServer().getUrl();
		httpLotteryUrl = HTTP + serverUrl;
		httpsLotteryUrl = HTTPS + serverUrl;

		url = httpLotteryUrl;

		messageHandler = new Handler(this);
	}

	protected void send() {
		int state = NetUtil.getNetworkState(AppContext.getInstance().getContext());
		// The code treats state 0 as offline; without cache the failure is reported at once and no
		// thread is started.
		if (state == 0 && ifCache == false) {

			// 网络断开
			parser = createParser();
			response = parser.createResponse();
			response.setResult(TianShuResponse.STATUS_NETWORK_ERROR);
			response.setResultDesc("没有连接网络");

			// The result still goes through the Handler, so the observer is called after send()
			// returns, not inside it.
			messageHandler.sendEmptyMessage(MESSAGE_ID_EXECUTE_END);
		} else {

			/**
			 * 按path记录进行中的请求，singleTask时重复的请求被计数并放弃
			 */
			Integer times = loading.get(path);
			// Only singleTask requests are refused; otherwise the record is just overwritten with
			// 1.
			if (singleTask && times != null) {
				// The counter is boxed, so it must be stored back; a record at 1 becomes 2, and
				// the eleventh duplicate (11) resets it to 1.
				times++;
				if (times > 10) {
					times = 1;
					Map<Thread, StackTraceElement[]> ts = Thread.getAllStackTraces();
					StackTraceElement[] ste = ts.get(Thread.currentThread());
					if (ste != null) {
						StringBuffer buffer = new StringBuffer();
						for (StackTraceElement s : ste) {
							if (s != null) {
								buffer.append(s.getClassName() + "." + s.getMethodName());
								buffer.append('\n');
							}

						}
					}

				}
				loading.put(path, times);
				parser = createParser();
				response = parser.createResponse();
				response.setResult(TianShuResponse.STATUS_REPEATE_ERROR);
				response.setResultDesc("上次请求未返回，放弃本次请求");
				messageHandler.sendEmptyMessage(MESSAGE_ID_EXECUTE_END);
			} else {
				// Records this path as in flight before the worker starts, so a singleTask
				// duplicate sent meanwhile is refused.
				loading.put(path, 1);
				cancelled = false;
				// The progress dialog is shown on the calling thread before the worker starts.
				onPreExecute();
				new Thread(this).start();
			}
		}
	}

	public boolean isShowingResultMessage() {
		return showingResultMessage;
	}

	public void setShowingResultMessage(boolean showingResultMessage) {
		this.showingResultMessage = showingResultMessage;
	}

	/**
	 * Only detaches the observer and frees the path record; the worker thread keeps running and
	 * its result is dropped.
	 */
	public final void cancel() {
		observer = null;
		cancelled = true;
		loading.remove(path);

	}

	public final void setObserver(TianShuRequestObserver observer) {
		this.observer = observer;
	}

	protected abstract TianShuResponseParser createParser();

	protected void setupHttpParam(TianshuHttpRequest request) {

		// The local url below hides the field of the same name; the field stays the base address.
		UrlBuilder urlBuilder = new UrlBuilder(url, path);

		Iterator<Entry<String, String>> data = values.entrySet().iterator();
		while (data.hasNext()) {
			Entry<String, String> value = data.next();
			urlBuilder.addParam(value.getKey(), value.getValue());
		}

		String url = urlBuilder.getFullUrl();
		if (appendVersionHeader) {
			// 追加用户手机号、城市及坐标参数
			SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(AppContext.getInstance().getContext(),
					SharePreferenceUtil.USER_SP);
			// Starts a query string; every call adds these four values, whatever the request.
			url = url + "?" + PARAM_PHONE_NO + "=" + sharePreferenceUtil.getPhoneNo() + "&" + PARAM_CITY + "=" + sharePreferenceUtil.getCity() + "&"
					+ PARAM_LONGITUDE + "=" + sharePreferenceUtil.getCoorX() + "&" + PARAM_LATITUDE + "=" + sharePreferenceUtil.getCoorY();
			url = appendGetUrl(url);
		}

		request.setUrl(url);

		// For GET, values are added as encoded query pairs; e.g. "a?phoneNo=1" with {pageNo:2}
		// gives "a?phoneNo=1&pageNo=2&", and the trailing separator is cut. With no values, only
		// the added "?" or "&" is removed.
		if (requestMethod.equals(REQUEST_GET)) {
			if (!url.contains("?")) {
				url += "?";
			} else {
				url += "&";
			}
			for (Entry<String, String> entry : values.entrySet()) {
				url += entry.getKey() + "=" + Uri.encode(entry.getValue()) + "&";
			}
			request.setUrl(url.substring(0, url.length() - 1));
		}

		// The body is built for every method, so a GET may carry a body too.
		byte[] b = urlBuilder.getData(encode);
		if (isSecure && b != null) {
			Random random = new Random();

			// The stamp has 9 plus 0 to 9 extra digits, so it is 9 to 18 random decimal digits
			// long.
			int extra = random.nextInt(10);

			int count = 9 + extra;

			StringBuilder strRandom = new StringBuilder();
			for (int i = 0; i < count; i++) {
				int tempCode = random.nextInt(10);
				strRandom.append(tempCode);

			}

			// The key is derived from a constant and the stamp, so the server needs the stamp to
			// rebuild it; the cipher output is Base64 encoded.
			String content = Base64.encodeBase64String(Security.encrypt(b, Security.genCroptyKey(Constants.ecodeStr, strRandom.toString()), algorithm));

			UrlBuilder dataBuilder = new UrlBuilder(url, path);
			dataBuilder.addParam("data", content);
			dataBuilder.addParam("stamp", strRandom.toString());

			// The encrypted form replaces the plain parameters as the whole body.
			b = dataBuilder.getData();
		}

		request.setData(b);
		request.setRequestMethod(requestMethod);
		request.setEncode(encode);
	}

	@Override
	public void run() {
		// Runs on the worker thread started by send(); every outcome ends in one posted end
		// message.
		TianshuHttpRequest request = new TianshuHttpRequest();

		setupHttpParam(request);

		HttpEngine httpEngine = HttpEngine.create();

		httpEngine.addHeader("Accept-Encoding", "gzip");
		// Extra headers set on the request object by setupHttpParam are copied onto the engine.
		if (request.getAppendHeader() != null) {
			HashMap<String, String> hashMap = request.getAppendHeader();
			Iterator<Entry<String, String>> iter = hashMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				httpEngine.addHeader(entry.getKey(), entry.getValue());

			}

		}
		parser = createParser();
		// A default response is made first so the catch blocks below always have an object to
		// fill.
		response = parser.createResponse();
		InputStream in = null;
		try {

			Uri temp = Uri.parse(request.getUrl());
			// Maps the URL path to a local file, e.g. path "/x/login" gives Constants.PATH +
			// "/x/login.html".
			String pathSD = Constants.PATH + temp.getPath()+".html";
			// In testing mode or offline, the local file is tried first, and any error opening it
			// falls back to the network.
			if (AppContext.getInstance().getAppConfig().isTesting() || NetUtil.getNetworkState(AppContext.getInstance().getContext()) == 0) {
				try {
					in = new FileInputStream(pathSD);
				} catch (Exception e) {
					in = httpEngine.executeHttpRequest(request);
				}
			} else {
				in = httpEngine.executeHttpRequest(request);
				// With caching on and the cache directory present, the network stream is saved to
				// the file and the file is read instead.
				if(ifCache && FileUtil.isFileExist(Constants.PATH)){
					FileUtil.saveToFile(pathSD, in);
					in = new FileInputStream(pathSD);
				}

			}
			if (in != null) {
				response = parser.parse(in);
				// A null from the parser becomes a server error with the unknown-error text.
				if (response == null) {
					response = parser.createResponse();
					response.setResult(TianShuResponse.STATUS_SERVER_ERROR);
					response.setResultDesc(AppContext.getInstance().getContext().getString(R.string.unkown_error));
				}
			} else {
				// A null stream is reported as a network error.
				response.setResult(TianShuResponse.STATUS_NETWORK_ERROR);
				response.setResultDesc(AppContext.getInstance().getContext().getString(R.string.network_error_hint));
			}

		} catch (NetworkTimeoutException e) {
			Log.e(TAG, "HttpTimeoutException");
			Log.e(TAG, e.getMessage());
			response.setException(e);
			response.setResult(TianShuResponse.STATUS_NETWORK_ERROR);
			response.setResultDesc(AppContext.getInstance().getContext().getString(R.string.network_error_hint));
		} catch (NetworkErrorException e) {
			Log.e(TAG, "NetworkErrorException");
			Log.e(TAG, e.getMessage());
			response.setException(e);
			response.setResult(TianShuResponse.STATUS_NETWORK_ERROR);
			response.setResultDesc(AppContext.getInstance().getContext().getString(R.string.network_error_hint));
		} catch (ServerErrorException e) {
			Log.e(TAG, "ServerErrorException");
			Log.e(TAG, e.getMessage());
			response.setException(e);
			response.setResult(TianShuResponse.STATUS_SERVER_ERROR);
			response.setResultDesc(AppContext.getInstance().getContext().getString(R.string.server_error_hint));
		} catch (Exception e) {
			Log.e(TAG, "Unkown Error Exception");
			LogSD.getInstance().Log("Unkown Error Exception" + e.getMessage() + "\n");
			response.setException(e);
			response.setResult(TianShuResponse.STATUS_SERVER_ERROR);
			response.setResultDesc(AppContext.getInstance().getContext().getString(R.string.unkown_error));
		} finally {
			// The stream is closed whether parsing worked or not; close errors are only printed.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Hands the result back to the Handler's thread, where handleMessage calls onPostExecute.
		Message msg = new Message();
		msg.what = MESSAGE_ID_EXECUTE_END;
		messageHandler.sendMessage(msg);

	}

	/**
	 * Runs on the Handler's thread for every finished, refused or offline request.
	 */
	protected final void onPostExecute(TianShuResponse result) {
		// a cancelled request gave up its record in cancel(); a newer request may hold it now
		if (result.getResult() != TianShuResponse.STATUS_REPEATE_ERROR && !cancelled) {
			loading.remove(path);
		}
		// Resets the progress settings and closes any dialog before the observer runs.
		ProgressService.getInstance().reset();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// When cancel() has cleared the observer, alerts and the session-expiry broadcast are
		// skipped as well.
		if (observer != null) {
			if (!Tools.isEmpty(result.getResultDesc())) {
				// An expired-login text takes priority over the generic alert; loginPageVisiable
				// keeps the broadcast from being sent again while it is true.
				if (result.getResultDesc().contains("登录已失效")) {
					if (sessionExpriedMessage && !AppContext.loginPageVisiable) {
						AppContext.loginPageVisiable = true;
						UserSession us =AppContext.getInstance().getSession() ;
						if(us!=null){
							us.setState(0);				
						}
						Intent intent = new Intent(IntentUtils.INTENT_ACTION_JUMP_TO_LOGIN_PAGE);
						AppContext.getInstance().getContext().sendBroadcast(intent);
					}
				} else if (showingResultMessage && !result.isSuccessful()) {
					// 本地静默调度不弹框
					if (result.getResult() != TianShuResponse.STATUS_REPEATE_ERROR && result.getResult() != TianShuResponse.STATUS_NETWORK_ERROR)
						AlertMessage.show(AppContext.getInstance().getContext(), result.getResultDesc());
				}
			}
			// The observer is called after any alert or broadcast, whatever the result status.
			observer.onTianShuRequestCompleted(result);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = true;
		if (msg.what == MESSAGE_ID_EXECUTE_END) {
			onPostExecute(response);
		} else {
			// Returning false lets the Handler treat any other message code in its default way.
			result = false;
		}
		return result;
	}

	/**
	 * Lets callers cancel a field that may never have been assigned.
	 */
	public static void cancelIfNotNull(TianShuRequest request) {
		if (request != null) {
			request.cancel();
		}
	}

	/**
	 * Builds a dialog only when ProgressService holds a context, taking its text and cancelable
	 * flag from the service.
	 */
	protected final void onPreExecute() {

		ProgressService service = ProgressService.getInstance();
		if (service.getContext() != null) {
			progressDialog = new CustomAlertDialog(service.getContext(), R.style.NoDimDialogStyle);

			LinearLayout view = (LinearLayout) LayoutInflater.from(service.getContext()).inflate(R.layout.loading_progress, null);
			TextView messageView = (TextView) view.findViewById(R.id.loading);
			messageView.setText(service.getText());

			view.findViewById(R.id.loading_item).setBackgroundResource(R.drawable.toast_bg);

			messageView.setTextColor(Color.WHITE);
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
			progressBar.setIndeterminateDrawable(service.getContext().getResources().getDrawable(R.drawable.logining_rotate));

			progressDialog.setView(view);

			view.setGravity(Gravity.LEFT);
			progressDialog.setCancelable(service.isCancelable());
			progressDialog.setBackground(R.drawable.transparent);
			// A cancelable dialog cancels the request when the user dismisses it, which drops the
			// observer.
			if (service.isCancelable()) {
				progressDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						try {
							cancel();
							progressDialog.dismiss();
							progressDialog = null;
						} catch (Exception e) {
						}
					}
				});
			}
			// Clears the service settings after use, so the next request shows no dialog unless
			// they are set again.
			service.reset();

			progressDialog.show();
		}
	}

	/********************************************************************/
	/** Url参数名 ********/
	/********************************************************************/
	protected static final String PARAM_USER_NAME = "userName";

	protected static final String PARAM_PASSWORD = "password";

	protected static final String PARAM_DEVICE_ID = "deviceId";

	protected static final String PARAM_MOBILETYPE = "mobileType";

	protected static final String PARAM_CHANNEL = "channel";

	protected static final String PARAM_VER = "ver";

	protected static final String PARAM_API_VER = "apiVer";

	protected static final String PARAM_API_LEVEL = "apiLevel";

	protected static final String PARAM_NICK_NAME = "nickName";

	protected static final String PARAM_EMAIL = "email";

	protected static final String PARAM_PHOTO_URL = "photoUrl";

	protected static final String PARAM_CODE = "code";

	protected static final String PARAM_NEW_PASSWORD = "newPassword";

	protected static final String PARAM_OLD_PASSWORD = "oldPassword";

	protected static final String PARAM_CODE_NO = "codeNo";

	protected static final String PARAM_FLASH_NEWS_ID = "flashNewsId";

	protected static final String PARAM_INFORMATION = "information";

	protected static final String PARAM_KEY_WORD = "keyword";

	protected static final String PARAM_PAGE_NO = "pageNo";

	protected static final String PARAM_SCENICAREA_ID= "scenicAreaId";

	protected static final String PARAM_SCENICAREA_NAME= "scenicAreaName";

	protected static final String PARAM_CONTENT= "content";

	protected static final String PARAM_COMPLAIN_CONTENT= "complainContent";

	protected static final String PARAM_COMPLAIN_TAGS= "complainTags";

	protected static final String PARAM_CONTACT = "contact";

	/**
	 * Used with the three params below in the query that setupHttpParam adds when
	 * appendVersionHeader is true.
	 */
	protected static final String PARAM_PHONE_NO = "phoneNo";

	protected static final String PARAM_CITY = "city";

	protected static final String PARAM_LONGITUDE = "coorX";

	protected static final String PARAM_LATITUDE = "coorY";

	protected static final String PARAM_INVITE_USER = "invite_user";

}
