/*
 * Process-wide singleton, created eagerly, that shares global state between screens. Its
 * constructor loads the AppConfig. It holds the device info, the user session and many UI flags
 * that some screens set and others read. Activities registered with addActivity are finished
 * together by exitApplication. The current activity is held only weakly, and the class owns a
 * Bitmap that it recycles when it is replaced. The deviceInfo and session fields start non-null,
 * and their setters ignore null, so their getters never return null.
 */
package com.soltalio.tianshu.context;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.soltalio.tianshu.type.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 应用程序的上下文，提供一些全局性共用的管理类接口。
 */
public class AppContext {

	/**
	 * Built during class initialization, so getInstance returns null until the constructor below
	 * has finished.
	 */
	private static AppContext instance = new AppContext();
	/**
	 * Final and loaded once in the constructor, so config changes need a new process or direct
	 * setters.
	 */
	private final AppConfig appConfig = new AppConfig();
	private DeviceInfo deviceInfo = new DeviceInfo();
	private UserSession session = new UserSession();

	/**
	 * Untyped hand-off slot; the reader must know and cast the type the writer stored.
	 */
	private Object tempObject;

	private String beginEndTime;// 活动影响的天数

	private boolean isHasCouponExpire;// 是否有优惠券即将到期

	private boolean grabCoupon;// 是否可以去领取优惠券

	private boolean hasNewActivity;// 是否有活动(有红点提示)

	private String downLoadUrl;// 最新版本下载地址

	private String version;// 最新版本版本号

	private boolean isHasNewVer;// 是否有新版本(有红点提示)

	private Bitmap spotImage;

	private boolean isRunning; // 调用者，首页点击项目判断项目是否开奖结束

	private String groupBuySwitchGameEn; // 跳转到的项目的拼音玩法

	private boolean mainActivityRunning;

	private String period;

	private boolean isShowActivity = false; // 是否显示红点

	/**
	 * Filled by addActivity and emptied only through removeActivity; exitApplication does not
	 * clear it.
	 */
	private List<Activity> activities;

	/**
	 * Static and mutable, so it is shared by all code regardless of the instance.
	 */
	public static boolean IS_ON_STAGE_ACTIVITY = true;
	
	/**
	 * 未读消息条数 （第三模块右上角）
	 */
	public int newMsgCount;
	
	/**
	 * 我的彩票模块消息
	 */
	public boolean myLotteryNewMsg;
	
	/**
	 * 号外通知更多模块消息
	 */
	public boolean moreActivityNewMsg;
	
	public boolean isMainActivityRunning() {
		return mainActivityRunning;
	}

	public String getCombinePeriod() {
		return period;
	}

	public void setCombinePeriod(String period) {
		this.period = period;
	}

	public void setMainActivityRunning(boolean mainActivityRunning) {
		this.mainActivityRunning = mainActivityRunning;
	}

	public boolean isHasCouponExpire() {
		return isHasCouponExpire;
	}

	public void setHasCouponExpire(boolean isHasCouponExpire) {
		this.isHasCouponExpire = isHasCouponExpire;
	}

	public String getGroupBuySwitchGameEn() {
		return groupBuySwitchGameEn;
	}

	public void setGroupBuySwitchGameEn(String groupBuySwitchGameEn) {
		this.groupBuySwitchGameEn = groupBuySwitchGameEn;
	}

	public boolean isShowActivity() {
		return isShowActivity;
	}

	public void setShowActivity(boolean isShowActivity) {
		this.isShowActivity = isShowActivity;
	}

	public boolean isGrabCoupon() {
		return grabCoupon;
	}

	public void setGrabCoupon(boolean grabCoupon) {
		this.grabCoupon = grabCoupon;
	}

	public boolean isHasNewActivity() {
		return hasNewActivity;
	}

	public void setHasNewActivity(boolean hasNewActivity) {
		this.hasNewActivity = hasNewActivity;
	}

	public String getBeginEndTime() {
		return beginEndTime;
	}

	public void setBeginEndTime(String beginEndTime) {
		this.beginEndTime = beginEndTime;
	}

	public Object getTempObject() {
		return tempObject;
	}

	public void setTempObject(Object tempObject) {
		this.tempObject = tempObject;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public boolean isHasNewVer() {
		return isHasNewVer;
	}

	public void setHasNewVer(boolean isHasNewVer) {
		this.isHasNewVer = isHasNewVer;
	}

	/**
	 * A WeakReference, so holding the screen here does not keep a finished activity from being
	 * collected.
	 */
	public WeakReference<Context> currentActivity;

	public Context getCurrentActivity() {
		// Null both when nothing was ever set and when the referenced context has been collected.
		return currentActivity != null ? currentActivity.get() : null;
	}

	public void setCurrentActivity(Context currentActivity) {
		this.currentActivity = new WeakReference<Context>(currentActivity);
	}

	public Bitmap getSpotImage() {

		return spotImage;
	}

	public void setSpotImage(Bitmap spotImage) {
		// The identity check stops a bitmap from being recycled when the same one is set again.
		// Any other change recycles the old bitmap, so callers must stop drawing it once it is
		// replaced. Passing null recycles the current bitmap and clears it.
		if (spotImage != this.spotImage) {
			if (this.spotImage != null)
				this.spotImage.recycle();

			this.spotImage = spotImage;
		}
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Held strongly, unlike currentActivity.
	 */
	private Context context;

	/**
	 * 获取当前移动设备的信息。
	 * 
	 * @return
	 */
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * 设置移动设备的信息。
	 * 
	 * @param deviceInfo
	 */
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		// Null is ignored and the previous DeviceInfo is kept.
		if (deviceInfo != null)
			this.deviceInfo = deviceInfo;
	}

	/**
	 * 创建一个应用程序的上下文。
	 */
	private AppContext() {
		// Config is loaded before anything else so that settings such as the log level exist from
		// construction on.
		appConfig.loadConfig();
		activities = new ArrayList<Activity>();
	}

	/**
	 * 当前用户会话。
	 * 
	 * @return
	 */
	public UserSession getSession() {
		return session;
	}

	/**
	 * 设置当前用户会话。
	 * 
	 * @param session
	 */
	public void setSession(UserSession session) {
		// Null is ignored and the current session is kept.
		if (session != null)
			this.session = session;
	}

	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * 获取应用程序的运行环境配置对象。
	 * 
	 * @return
	 */
	public AppConfig getAppConfig() {
		return appConfig;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void addActivity(Activity activity) {
		// Duplicates are allowed, and remove drops only the first match, so each add needs a
		// matching remove.
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void exitApplication() {
		List<Activity> lists = activities;
		if (lists.size() == 0)
			return;
		// Each registered activity is finished in registration order, and an exception from one is
		// printed so the rest are still finished.
		for (Activity activity : lists) {
			try {
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static boolean loginPageVisiable = false;

}
