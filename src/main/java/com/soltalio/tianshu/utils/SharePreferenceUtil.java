/*
 * Wraps one SharedPreferences file, opened in private mode under the name passed in (USER_SP for
 * user data), with a typed getter and setter for each key. Each setter commits synchronously
 * before it returns. Strings read as an empty string when absent and the first-run flag reads as
 * true. Coordinates are stored as strings and parsed back into doubles.
 */
package com.soltalio.tianshu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户配置：首次运行标记、登录用户的信息、所在城市和坐标
 */
public class SharePreferenceUtil {

	public static final String USER_SP = "user_sp";

	private static final String KEY_FIRST = "first";
	private static final String KEY_PHONE_NO = "phoneNo";
	private static final String KEY_NICK_NAME = "nickName";
	private static final String KEY_PHOTO_URL = "photoUrl";
	private static final String KEY_INFORMATION = "information";
	private static final String KEY_CITY = "city";
	private static final String KEY_DISTRICT = "district";
	private static final String KEY_COOR_X = "coorX";
	private static final String KEY_COOR_Y = "coorY";

	/**
	 * Fixed at construction; getSp exposes it for keys this class does not wrap.
	 */
	private SharedPreferences sp;

	public SharePreferenceUtil(Context context, String name) {
		// MODE_PRIVATE keeps the file readable only by this app.
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public SharedPreferences getSp() {
		return sp;
	}

	/**
	 * 退出登录：清除用户信息（首次运行标记和位置保留）
	 */
	public void clear() {
		// The four removals are applied together in a single commit; the city, district,
		// coordinates and first-run keys are left alone.
		sp.edit().remove(KEY_PHONE_NO).remove(KEY_NICK_NAME).remove(KEY_PHOTO_URL).remove(KEY_INFORMATION).commit();
	}

	/** 是否首次运行（引导页的开始按钮之前） */
	public boolean getFirst() {
		// An absent key counts as a first run; it stays true until setFirst(false) is stored.
		return sp.getBoolean(KEY_FIRST, true);
	}

	public void setFirst(boolean first) {
		sp.edit().putBoolean(KEY_FIRST, first).commit();
	}

	public String getPhoneNo() {
		// An empty string, not null, means no phone number is stored.
		return sp.getString(KEY_PHONE_NO, "");
	}

	public void setPhoneNo(String phoneNo) {
		sp.edit().putString(KEY_PHONE_NO, phoneNo).commit();
	}

	public String getNickName() {
		return sp.getString(KEY_NICK_NAME, "");
	}

	public void setNickName(String nickName) {
		sp.edit().putString(KEY_NICK_NAME, nickName).commit();
	}

	public String getPhotoUrl() {
		return sp.getString(KEY_PHOTO_URL, "");
	}

	public void setPhotoUrl(String photoUrl) {
		sp.edit().putString(KEY_PHOTO_URL, photoUrl).commit();
	}

	public void setInformation(String information) {
		sp.edit().putString(KEY_INFORMATION, information).commit();
	}

	public String getCity() {
		return sp.getString(KEY_CITY, "");
	}

	public void setCity(String city) {
		sp.edit().putString(KEY_CITY, city).commit();
	}

	public String getDistrict() {
		return sp.getString(KEY_DISTRICT, "");
	}

	public void setDistrict(String district) {
		sp.edit().putString(KEY_DISTRICT, district).commit();
	}

	/** 经度 */
	public double getCoorX() {
		// Saved as text through String.valueOf, so 116.397 becomes "116.397" and parses back to
		// the same double. An absent key parses "0" to 0.0.
		return Double.parseDouble(sp.getString(KEY_COOR_X, "0"));
	}

	public void setCoorX(double coorX) {
		sp.edit().putString(KEY_COOR_X, String.valueOf(coorX)).commit();
	}

	/** 纬度 */
	public double getCoorY() {
		// Same string round trip as getCoorX; an absent key gives 0.0.
		return Double.parseDouble(sp.getString(KEY_COOR_Y, "0"));
	}

	public void setCoorY(double coorY) {
		sp.edit().putString(KEY_COOR_Y, String.valueOf(coorY)).commit();
	}
}
