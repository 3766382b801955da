/*
 * Carries a multi-image share, a list of image Uris plus a title, and can be serialized by writing
 * the Uris as strings and parsing them back when read.
 */
package com.selmevia.xinhuoweiyingjia.activity.webclient;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class ShareMorePicData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 分享多图. Uri is not Serializable, so writeObject and readObject carry it as its string.
	 */
	private transient ArrayList<Uri> moreImagePath;
	/**
	 * 图片描述
	 */
	private String shareTitle;

    public ShareMorePicData() {

    }

	public ArrayList<Uri> getMoreImagePath() {
		return moreImagePath;
	}

	public void setMoreImagePath(ArrayList<Uri> moreImagePath) {
		this.moreImagePath = moreImagePath;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Default fields such as shareTitle go first, and readObject must read in the same order:
		// default fields, then the path list.
		out.defaultWriteObject();
		// A null list is written as null, so after reading moreImagePath stays null instead of
		// becoming an empty list.
		ArrayList<String> paths = null;
		if (moreImagePath != null) {
			paths = new ArrayList<String>();
			for (Uri uri : moreImagePath) {
				paths.add(uri.toString());
			}
		}
		out.writeObject(paths);
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		ArrayList<String> paths = (ArrayList<String>) in.readObject();
		if (paths != null) {
			moreImagePath = new ArrayList<Uri>();
			// Each saved string is turned back into a Uri with Uri.parse.
			for (String path : paths) {
				moreImagePath.add(Uri.parse(path));
			}
		}
	}

	@Override
	public String toString() {
		// The list prints through each Uri's own toString.
		return "ShareMorePicData [moreImagePath=" + moreImagePath
                + ", shareTitle="+this.shareTitle
				+ "]";
	}

}
