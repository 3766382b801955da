/*
 * Gson fills the annotated fields from the keys in the KEY_ constants. Keys missing from an answer
 * leave the Java defaults, so a missing success reads as false, a missing code as 0 and a missing
 * memberId as null.
 */
package com.selmevia.xinhuoweiyingjia.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the common part of every server answer. data is set by the controllers after
 * parsing.
 */
public class BaseResponseInfo {
	private static final String KEY_SUCCESS = "success";
	private static final String KEY_CODE = "code";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_TOTAL = "total";
	private static final String KEY_MEMBER_ID = "memberId";

	@SerializedName(KEY_SUCCESS)
	private boolean success;

	@SerializedName(KEY_CODE)
	private int code;

	@SerializedName(KEY_MESSAGE)
	private String message;

	@SerializedName(KEY_TOTAL)
	private int total;

	@SerializedName(KEY_MEMBER_ID)
	private String memberId;

	/**
	 * Not annotated, but Gson still matches it by its field name, so a data member in the JSON
	 * arrives as Gson's generic maps, lists, strings or doubles.
	 */
	private Object data;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getTotal() {
		return total;
	}

	public String getMemberId() {
		return memberId;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
