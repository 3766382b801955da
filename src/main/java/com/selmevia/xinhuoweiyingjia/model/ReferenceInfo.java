/*
 * Gson fills these three fields from the imgUrl, shareWord and shareUrl keys. WebActivity.share
 * also builds one by hand from the strings a page sends, putting the page's share title into
 * shareWord. Any field left unset stays null.
 */
package com.selmevia.xinhuoweiyingjia.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a share reference: the image, the share text and the link to share.
 */
public class ReferenceInfo {
	private static final String KEY_IMG_URL = "imgUrl";
	private static final String KEY_SHARE_WORD = "shareWord";
	private static final String KEY_SHARE_URL = "shareUrl";

	@SerializedName(KEY_IMG_URL)
	private String imgUrl;

	@SerializedName(KEY_SHARE_WORD)
	private String shareWord;

	@SerializedName(KEY_SHARE_URL)
	private String shareUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getShareWord() {
		return shareWord;
	}

	public void setShareWord(String shareWord) {
		this.shareWord = shareWord;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
