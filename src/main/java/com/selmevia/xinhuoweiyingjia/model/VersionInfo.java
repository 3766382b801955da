/*
 * Holds a JSON reply parsed by Gson with a success flag, a message, a version code, an address and
 * two package strings, plus an untyped data field.
 */
package com.selmevia.xinhuoweiyingjia.model;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

	private static final String KEY_SUCCESS = "success";
	private static final String KEY_MESSAGE = "message";
	private static final String SHAREPKG = "sharepkg";
	private static final String VERSIONCODE = "versioncode";
	private static final String ADDRESS = "address";
	private static final String SHAREPKGALL = "sharepkgall";

	@SerializedName(KEY_SUCCESS)
	private boolean success;
	/**
	 * sharepkg and sharepkgall are separate keys, and both are kept as plain strings.
	 */
	@SerializedName(SHAREPKG)
	private String sharepkg;
	@SerializedName(SHAREPKGALL)
	private String sharepkgall;
	@SerializedName(KEY_MESSAGE)
	private String message;
	private Object data;
	/**
	 * versioncode is an int, and a missing key gives 0.
	 */
	@SerializedName(VERSIONCODE)
	private int versioncode;
	@SerializedName(ADDRESS)
	private String address;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public int getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSharepkg() {
		return sharepkg;
	}

	public void setSharepkg(String sharepkg) {
		this.sharepkg = sharepkg;
	}

	public String getSharepkgall() {
		return sharepkgall;
	}

	public void setSharepkgall(String sharepkgall) {
		this.sharepkgall = sharepkgall;
	}

}
