/*
 * Holds an account's money figures as parsed from JSON by Gson: the current amount, a frozen
 * amount, a not-applied profit and a total profit, plus account and member ids.
 */
package com.selmevia.xinhuoweiyingjia.model;

import com.google.gson.annotations.SerializedName;

public class ProfitAccountInfo {
	/**
	 * The KEY_ constants are the JSON names, and only the annotations use them.
	 */
	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_AMOUNT = "amount";
	private static final String KEY_FROZEN_AMOUNT = "frozenAmount";
	private static final String KEY_NOT_APPLIED_PROFIT = "notAppliedProfit";
	private static final String KEY_TOTAL_PROFIT = "totalProfit";
	private static final String KEY_MEMBERID = "memberId";
	
	@SerializedName(KEY_ACCOUNT)
	private String account;
	/**
	 * All four amounts are independent doubles; nothing here checks that they add up or stay
	 * non-negative.
	 */
	@SerializedName(KEY_AMOUNT)
	private double amount;
	@SerializedName(KEY_FROZEN_AMOUNT)
	private double frozenAmount;
	@SerializedName(KEY_NOT_APPLIED_PROFIT)
	private double notAppliedProfit;
	@SerializedName(KEY_TOTAL_PROFIT)
	private double totalProfit;
	/**
	 * A JSON number under memberId is read as its text, because the field is a String.
	 */
	@SerializedName(KEY_MEMBERID)
	private String memberId;
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public double getNotAppliedProfit() {
		return notAppliedProfit;
	}
	public void setNotAppliedProfit(double notAppliedProfit) {
		this.notAppliedProfit = notAppliedProfit;
	}
	public double getFrozenAmount() {
		return frozenAmount;
	}
	public void setFrozenAmount(double frozenAmount) {
		this.frozenAmount = frozenAmount;
	}
	public double getTotalProfit() {
		return totalProfit;
	}
	public void setTotalProfit(double totalProfit) {
		this.totalProfit = totalProfit;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	
	
}
