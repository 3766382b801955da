package com.selmevia.xinhuoweiyingjia.activity.webclient;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareMorePicData implements Serializable {

	/**
	 * Fixed version id; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 分享多图
	 */
	private ArrayList<Uri> moreImagePath;
	/**
	 * 图片描述
	 */
	private String shareTitle;

    public ShareMorePicData() {

    }

	public ArrayList<Uri> getMoreImagePath() {
		return moreImagePath;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later edits to it show here.
	 */
	public void setMoreImagePath(ArrayList<Uri> moreImagePath) {
		this.moreImagePath = moreImagePath;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	@Override
	public String toString() {
		return "ShareMorePicData [moreImagePath=" + moreImagePath
                + ", shareTitle="+this.shareTitle
				+ "]";
	}

}
