package com.selmevia.xinhuoweiyingjia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the winner config. noticeLst is a JSON text of [{"title","link"}]. Parcelable so
 * WinnerProvider can cache it.
 */
public class WinnerConfig implements Parcelable {
	private static final String KEY_NOTICE_LST = "noticeLst";

	@SerializedName(KEY_NOTICE_LST)
	private String noticeLst;

	public static final Creator<WinnerConfig> CREATOR = new Creator<WinnerConfig>() {
		@Override
		public WinnerConfig createFromParcel(Parcel in) {
			WinnerConfig wc = new WinnerConfig();
			wc.noticeLst = in.readString();
			return wc;
		}

		@Override
		public WinnerConfig[] newArray(int size) {
			return new WinnerConfig[size];
		}
	};

	public String getNoticeLst() {
		return noticeLst;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(noticeLst);
	}
}
