/*
 * Holds a record with an id, a name, a head image URL and a profit time and amount, parsed from
 * JSON by Gson.
 */
package com.selmevia.xinhuoweiyingjia.model;

import com.google.gson.annotations.SerializedName;

public class Pupil {

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	/**
	 * This key is head_url, while Disciple reads the similar value from headurl.
	 */
	private static final String KEY_HEAD_URL = "head_url";
	private static final String KEY_PROFIT_TIME = "profit_time";
	private static final String KEY_PROFIT_AMOUNT = "profit_amount";

	@SerializedName(KEY_ID)
	private String id;
	@SerializedName(KEY_NAME)
	private String name;
	@SerializedName(KEY_HEAD_URL)
	private String headUrl;
	@SerializedName(KEY_PROFIT_TIME)
	private String profitTime;
	/**
	 * The amount is a String here, unlike the double in ProfitFromPupil, so callers must parse it
	 * before doing arithmetic.
	 */
	@SerializedName(KEY_PROFIT_AMOUNT)
	private String profitAmount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getProfitAmount() {
		return profitAmount;
	}

	public void setProfitAmount(String profitAmount) {
		this.profitAmount = profitAmount;
	}

	public String getProfitTime() {
		return profitTime;
	}

	public void setProfitTime(String profitTime) {
		this.profitTime = profitTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
