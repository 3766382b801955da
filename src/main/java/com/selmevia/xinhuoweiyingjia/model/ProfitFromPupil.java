/*
 * Holds a name with a profit time and amount, parsed from JSON by Gson using the snake-case keys
 * profit_time and profit_amount.
 */
package com.selmevia.xinhuoweiyingjia.model;

import com.google.gson.annotations.SerializedName;

public class ProfitFromPupil {

	private static final String KEY_NAME = "name";
	private static final String KEY_PROFIT_TIME = "profit_time";
	private static final String KEY_PROFIT_AMOUNT = "profit_amount";

	@SerializedName(KEY_NAME)
	private String name;
	@SerializedName(KEY_PROFIT_TIME)
	private String profitTime;
	/**
	 * Unlike in Pupil, the amount here is a double, so a missing key reads as 0.0.
	 */
	@SerializedName(KEY_PROFIT_AMOUNT)
	private double profitAmount;

	public double getProfitAmount() {
		return profitAmount;
	}

	public void setProfitAmount(double profitAmount) {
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
