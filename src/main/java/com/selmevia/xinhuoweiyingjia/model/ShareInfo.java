/*
 * Holds a JSON reply parsed by Gson with a success flag, a message, and share fields: an app id, a
 * package name, an APK address and a code.
 */
package com.selmevia.xinhuoweiyingjia.model;

import com.google.gson.annotations.SerializedName;

public class ShareInfo {

	/**
	 * Each constant is the exact JSON key, so changing one changes what Gson reads and writes.
	 */
	private static final String SHAREPKG = "sharepkg";
	private static final String MESSAGE = "message";
	private static final String SHAREAPKADDRESS = "shareapkaddress";
	private static final String KEY_SUCCESS = "success";
	private static final String SHAREAPPID = "shareappid";
	private static final String SHARECODE = "sharecode";

	/**
	 * success defaults to false when the key is absent, so a missing flag reads as failure.
	 */
	@SerializedName(KEY_SUCCESS)
	private boolean success;
			
	/**
	 * shareappid has the same name as the column in the share table of DBOpenHelper.
	 */
	@SerializedName(SHAREAPPID)
	private String shareappid;

	@SerializedName(SHAREAPKADDRESS)
	private String shareapkaddress;

	@SerializedName(MESSAGE)
	private String message;
	
	@SerializedName(SHAREPKG)
	private String sharepkg;
	
	@SerializedName(SHARECODE)
	private String sharecode;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getShareappid() {
		return shareappid;
	}

	public void setShareappid(String shareappid) {
		this.shareappid = shareappid;
	}

	public String getShareapkaddress() {
		return shareapkaddress;
	}

	public void setShareapkaddress(String shareapkaddress) {
		this.shareapkaddress = shareapkaddress;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSharepkg() {
		return sharepkg;
	}

	public void setSharepkg(String sharepkg) {
		this.sharepkg = sharepkg;
	}

	public String getSharecode() {
		return sharecode;
	}

	public void setSharecode(String sharecode) {
		this.sharecode = sharecode;
	}
	
	
	
}
