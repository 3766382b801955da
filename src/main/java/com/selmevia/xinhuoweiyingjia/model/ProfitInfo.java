/*
 * Holds one profit entry as parsed from JSON by Gson, with ids, a status code, an amount, a role,
 * a type and two time fields.
 */
package com.selmevia.xinhuoweiyingjia.model;

import com.google.gson.annotations.SerializedName;

/**
 * 收益记录
 */
public class ProfitInfo {

	private static final String KEY_ID = "id";
	private static final String KEY_PROFIT_TIME = "profitTime";
	private static final String KEY_STATUS = "status";
	private static final String KEY_PROFIT_AMOUNT = "profitAmount";
	private static final String KEY_PROFITROLE = "profitRole";
	private static final String KEY_MEMBER_ID = "memberId";
	private static final String KEY_TYPE = "type";
	private static final String KEY_PROFIT_TIME_STR = "profitTimeStr";

	@SerializedName(KEY_ID)
	private String id;
	/**
	 * profitTime and profitTimeStr come from separate keys and are both kept as strings; nothing
	 * here derives one from the other.
	 */
	@SerializedName(KEY_PROFIT_TIME)
	private String profitTime;
	/**
	 * status is an int with no defined set of values in this class, and a missing key gives 0.
	 */
	@SerializedName(KEY_STATUS)
	private int status;
	/**
	 * The JSON key is profitAmount, but the field and its accessors are named profitAccount, so
	 * code looking for getProfitAmount will not find it.
	 */
	@SerializedName(KEY_PROFIT_AMOUNT)
	private double profitAccount;
	@SerializedName(KEY_PROFITROLE)
	private String profitRole;
	@SerializedName(KEY_MEMBER_ID)
	private String memberId;
	@SerializedName(KEY_TYPE)
	private String type;
	@SerializedName(KEY_PROFIT_TIME_STR)
	private String profitTimeStr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProfitTime() {
		return profitTime;
	}

	public void setProfitTime(String profitTime) {
		this.profitTime = profitTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getProfitAccount() {
		return profitAccount;
	}

	public void setProfitAccount(double profitAccount) {
		this.profitAccount = profitAccount;
	}

	public String getProfitRole() {
		return profitRole;
	}

	public void setProfitRole(String profitRole) {
		this.profitRole = profitRole;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProfitTimeStr() {
		return profitTimeStr;
	}

	public void setProfitTimeStr(String profitTimeStr) {
		this.profitTimeStr = profitTimeStr;
	}

}
