/*
 * Reads device details from the application context held by AppContext: screen size, cached on
 * first successful read, and whether the current mobile network uses a WAP access point with a
 * proxy. Every read checks for a missing context because AppContext may not have one yet. Apn
 * builds a Server from the system default proxy host and port.
 */
package com.soltalio.tianshu.context;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.DisplayMetrics;

import com.soltalio.tianshu.type.Server;

/**
 * 移动设备的信息：屏幕尺寸、接入点。AppContext创建它时还没有Context，所以用到时才读取。
 */
public class DeviceInfo {

	/**
	 * 0 means not loaded yet; loadDisplayMetrics fills both sizes together.
	 */
	private int widthPixels;

	private int heightPixels;

	private Apn apn = new Apn();

	public int getWidthPixels() {
		loadDisplayMetrics();
		return widthPixels;
	}

	public int getHeightPixels() {
		loadDisplayMetrics();
		return heightPixels;
	}

	private void loadDisplayMetrics() {
		Context context = AppContext.getInstance().getContext();
		// With no context yet, nothing is cached and the getter returns 0; the next call tries
		// again.
		if (widthPixels == 0 && context != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			widthPixels = dm.widthPixels;
			heightPixels = dm.heightPixels;
		}
	}

	/**
	 * 是否wap接入点（cmwap、uniwap、ctwap等，需经代理上网）
	 */
	public boolean isWapApn() {
		Context context = AppContext.getInstance().getContext();
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// All of these must hold: an active mobile network, an extra-info name ending in "wap"
		// (case ignored, e.g. "cmwap"), and a system proxy host.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null
				&& info.getExtraInfo().toLowerCase().endsWith("wap") && Proxy.getDefaultHost() != null;
	}

	public Apn getApn() {
		return apn;
	}

	/**
	 * 接入点
	 */
	public static class Apn {

		/** 接入点的代理服务器 */
		public Server getProxyServer() {
			// The address is built as "host:port" from the system default proxy.
			return new Server(Proxy.getDefaultHost() + ":" + Proxy.getDefaultPort());
		}
	}
}
