/*
 * A static wrapper around one private preferences file. initProperties must run first, because
 * every other accessor reads the preferences field and it stays null until then. An account is the
 * trio of username, password and memberId, and memberId alone decides whether a user counts as
 * logged in. Every write uses commit, which stores the data before returning.
 */
package com.selmevia.xinhuoweiyingjia.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.model.ShareInfo;
import com.selmevia.xinhuoweiyingjia.model.WxLoginInfo;

/**
 * 保存在 SharedPreferences 中的登录用户、首次登录/分享标记和分享信息。
 */
public class UIConstant {
	private static final String PREFS_NAME = "selmevia";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_MEMBER_ID = "memberId";
	private static final String KEY_FIRST_LOGIN = "firstLogin";
	private static final String KEY_FIRST_SHARE = "firstShare";
	private static final String KEY_SHARE_INFO = "shareInfo";
	private static final String KEY_SHARE_PACKAGE = "sharepackage";

	/**
	 * Taken from the application context, so holding it in a static keeps no activity alive.
	 */
	private static SharedPreferences preferences;

	/**
	 * 可重复调用，总是取应用级的同一个 SharedPreferences。
	 */
	public static void initProperties(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	public static boolean isStringEmpty(String str) {
		return CheckUtil.isStringEmpty(str);
	}

	/**
	 * A stored memberId made only of spaces counts as logged out, because the check trims.
	 */
	public static boolean isUserLogin() {
		return !isStringEmpty(getMemberId());
	}

	/**
	 * 总是三项：用户名、密码、memberId；未登录时为空串。
	 */
	public static String[] getUserInfo() {
		return new String[] { preferences.getString(KEY_USERNAME, ""),
				preferences.getString(KEY_PASSWORD, ""), getMemberId() };
	}

	public static String getMemberId() {
		return preferences.getString(KEY_MEMBER_ID, "");
	}

	/**
	 * All three keys go in one commit; a null memberId in info acts as a removal, so it reads back
	 * as "" and isUserLogin gives false.
	 */
	public static void setUserInfo(String phone, String passwd, BaseResponseInfo info) {
		preferences.edit().putString(KEY_USERNAME, phone).putString(KEY_PASSWORD, passwd)
				.putString(KEY_MEMBER_ID, info.getMemberId()).commit();
	}

	public static void login(String phone, String passwd, BaseResponseInfo info) {
		setUserInfo(phone, passwd, info);
	}

	/**
	 * Stored exactly like a phone login, with the WeChat user id in place of the username.
	 */
	public static void wxlogin(String userid, String passwd, WxLoginInfo info) {
		setUserInfo(userid, passwd, info);
	}

	/**
	 * Only the account keys go; the first-login and first-share flags, the share info and the
	 * share package all stay.
	 */
	public static void logout() {
		preferences.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).remove(KEY_MEMBER_ID)
				.commit();
	}

	/**
	 * True until setFirstLogin runs once; nothing here sets it back.
	 */
	public static boolean isFirstLogin() {
		return preferences.getBoolean(KEY_FIRST_LOGIN, true);
	}

	public static void setFirstLogin() {
		preferences.edit().putBoolean(KEY_FIRST_LOGIN, false).commit();
	}

	/**
	 * Opposite default from the login flag: false until setFirstShare has run once.
	 */
	public static boolean isFirstShare() {
		return preferences.getBoolean(KEY_FIRST_SHARE, false);
	}

	public static void setFirstShare() {
		preferences.edit().putBoolean(KEY_FIRST_SHARE, true).commit();
	}

	/**
	 * Gson turns the missing value (null) into null, so this is null until setShareInfo has run.
	 */
	public static ShareInfo getShareInfo() {
		return new Gson().fromJson(preferences.getString(KEY_SHARE_INFO, null), ShareInfo.class);
	}

	public static void setShareInfo(ShareInfo shareInfo) {
		// A null shareInfo is stored as the JSON text null, which reads back as null.
		preferences.edit().putString(KEY_SHARE_INFO, new Gson().toJson(shareInfo)).commit();
	}

	public static String getSharepackage() {
		return preferences.getString(KEY_SHARE_PACKAGE, "");
	}

	public static void setSharepackage(String sharepackage) {
		preferences.edit().putString(KEY_SHARE_PACKAGE, sharepackage).commit();
	}

	/**
	 * Caches images in memory and on disk; every call builds a new options object.
	 */
	public static DisplayImageOptions getDefaultDisplayImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
