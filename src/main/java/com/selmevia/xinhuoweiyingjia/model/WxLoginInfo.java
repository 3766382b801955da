package com.selmevia.xinhuoweiyingjia.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a WeChat login answer: the account the server bound to the WeChat user.
 */
public class WxLoginInfo extends BaseResponseInfo {
	private static final String KEY_USERID = "userid";
	private static final String KEY_PASSWORD = "password";

	@SerializedName(KEY_USERID)
	private String userid;

	@SerializedName(KEY_PASSWORD)
	private String password;

	public String getUserid() {
		return userid;
	}

	public String getPassword() {
		return password;
	}
}
