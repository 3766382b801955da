/*
 * Holds one article record as parsed from JSON by Gson, with each field bound to a JSON key
 * through @SerializedName and the private KEY_ constants. It carries an id, a title and a picture,
 * share and view counts, two money amounts, and begin and end times kept as strings. Fields absent
 * from the JSON keep Java defaults such as 0, 0.0 and null.
 */
package com.selmevia.xinhuoweiyingjia.model;

import com.google.gson.annotations.SerializedName;

public class Article {

	/**
	 * Changing a constant changes the JSON key that is read or written, while renaming the field
	 * does not.
	 */
	private static final String KEY_ARTICLE_ID = "articleId";
	private static final String KEY_SHARE_COUNT = "shareCount";
	private static final String KEY_TOP_PIC = "topPic";
	private static final String KEY_USER_VIEW = "userView";
	private static final String KEY_ARTICLE_TITLE = "articleTitle";
	private static final String KEY_BEGIN_TIME = "beginTime";
	private static final String KEY_MAX_MONEY = "maxMoney";
	private static final String KEY_IS_TOP = "isTop";
	private static final String KEY_READING_PRICE = "readingPrice";
	private static final String KEY_END_TIME = "endTime";

	@SerializedName(KEY_ARTICLE_ID)
	private String articleId;
	@SerializedName(KEY_SHARE_COUNT)
	private long shareCount;
	@SerializedName(KEY_TOP_PIC)
	private String topPic;
	@SerializedName(KEY_USER_VIEW)
	private long userView;
	@SerializedName(KEY_ARTICLE_TITLE)
	private String articleTitle;
	/**
	 * Times stay in whatever string form the JSON gives; nothing here parses them.
	 */
	@SerializedName(KEY_BEGIN_TIME)
	private String beginTime;
	/**
	 * Money values are doubles, so decimal amounts may not be held exactly.
	 */
	@SerializedName(KEY_MAX_MONEY)
	private double maxMoney;
	/**
	 * Stored as a plain int, so whatever number the server sends is kept as is, and 0 is used when
	 * the key is missing.
	 */
	@SerializedName(KEY_IS_TOP)
	private int isTop;
	@SerializedName(KEY_READING_PRICE)
	private double readingPrice;
	@SerializedName(KEY_END_TIME)
	private String endTime;// 截止时间

	public long getShareCount() {
		return shareCount;
	}

	public void setShareCount(long shareCount) {
		this.shareCount = shareCount;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getTopPic() {
		return topPic;
	}

	public void setTopPic(String topPic) {
		this.topPic = topPic;
	}

	public long getUserView() {
		return userView;
	}

	public void setUserView(long userView) {
		this.userView = userView;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public double getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(double maxMoney) {
		this.maxMoney = maxMoney;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public double getReadingPrice() {
		return readingPrice;
	}

	public void setReadingPrice(double readingPrice) {
		this.readingPrice = readingPrice;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}
