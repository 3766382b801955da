/*
 * Holds a record parsed from JSON by Gson with an id, a head image URL, a name, an invite date,
 * and a profit amount and time.
 */
package com.selmevia.xinhuoweiyingjia.model;

import com.google.gson.annotations.SerializedName;

public class Disciple {

	private static final String KEY_ID = "id";
	private static final String KEY_HEADURL = "headurl";
	/**
	 * The snake-case keys profit_amount and profit_time differ from the camel-case inviteDate key,
	 * so each must match the server's spelling exactly.
	 */
	private static final String KEY_PROFIT_AMOUNT = "profit_amount";
	private static final String KEY_PROFIT_TIME = "profit_time";
	private static final String KEY_NAME = "name";
	private static final String KEY_INVITEDATE = "inviteDate";

	@SerializedName(KEY_ID)
	private String id;
	@SerializedName(KEY_HEADURL)
	private String headurl;
	/**
	 * A missing profit_amount leaves 0.0, and profit_time stays an unparsed string.
	 */
	@SerializedName(KEY_PROFIT_AMOUNT)
	private double profit_amount;
	@SerializedName(KEY_PROFIT_TIME)
	private String profit_time;
	@SerializedName(KEY_NAME)
	private String name;
	@SerializedName(KEY_INVITEDATE)
	private String inviteDate;

	/**
	 * Getters and setters only read and write the fields, with no checks.
	 */
	public String getInviteDate() {
		return inviteDate;
	}

	public void setInviteDate(String inviteDate) {
		this.inviteDate = inviteDate;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getProfit_amount() {
		return profit_amount;
	}

	public void setProfit_amount(double profit_amount) {
		this.profit_amount = profit_amount;
	}

	public String getProfit_time() {
		return profit_time;
	}

	public void setProfit_time(String profit_time) {
		this.profit_time = profit_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
