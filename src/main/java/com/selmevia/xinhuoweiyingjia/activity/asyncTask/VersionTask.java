/*
 * Fetches version info in the background, then on the UI thread picks a share package from it, may
 * start a ShareTask, and passes the result to the caller's handler as message 1. The chosen
 * package is stored in UIConstant, and both the ShareTask checks and the task itself read it back
 * from there, so it must be set before those checks run.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.ta.utdid2.android.utils.StringUtils;
import com.selmevia.xinhuoweiyingjia.Util.MCryptUtils;
import com.selmevia.xinhuoweiyingjia.Util.ShareUtils;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.BaseActivity;
import com.selmevia.xinhuoweiyingjia.controller.VersionController;
import com.selmevia.xinhuoweiyingjia.model.ShareInfo;
import com.selmevia.xinhuoweiyingjia.model.VersionInfo;

public class VersionTask extends AsyncTask<String, Void, VersionInfo> {
	private BaseActivity activity;
	private Handler handler;

	/**
	 * The context must be a BaseActivity; any other Context fails this cast.
	 */
	public VersionTask(Context context, Handler handler) {
		activity = (BaseActivity) context;
		this.handler = handler;
	}

	@Override
	protected VersionInfo doInBackground(String... params) {
		VersionController versionController = new VersionController();
		VersionInfo versionInfo = versionController.getVersionInfo();
		return versionInfo;
	}

	@Override
	protected void onPostExecute(VersionInfo responseInfo) {

		if (responseInfo != null) {
			String sharepackage = "";
			String sharepkgAll = responseInfo.getSharepkgall();
			// 如果参数列表为空，也不允许分享
			if (!StringUtils.isEmpty(sharepkgAll)) {
				// Entries are comma-separated and encoded. The first entry whose decoded name
				// ShareUtils.getPackage accepts wins, and the value kept is the entry as received,
				// not the decoded name.
				for (String spackage : sharepkgAll.split(",")) {
					String mspackage = MCryptUtils
							.getInstance(MCryptUtils.DEFAULT_KEY).decode(
									spackage);
					if (ShareUtils.getPackage(activity, mspackage)) {
						sharepackage = spackage;
						break;
					}
				}
			}
			// Runs even when no entry matched, which replaces any earlier value with the empty
			// string.
			UIConstant.setSharepackage(sharepackage);
		}

		if (responseInfo != null && UIConstant.isFirstShare()) {
			String newpkg = responseInfo.getSharepkg();
			ShareInfo shareInfo = UIConstant.getShareInfo();
			if (newpkg != null
					&& shareInfo != null
					&& (newpkg.equals(shareInfo.getSharepkg()) || !shareInfo
							.getShareappid().contains(UIConstant.getSharepackage()))) {
				ShareTask shareTask = new ShareTask(activity);
				shareTask.execute(UIConstant.getSharepackage());
			}
		}

		if (responseInfo != null && !UIConstant.isFirstShare()) {
			ShareTask shareTask = new ShareTask(activity);
			shareTask.execute(UIConstant.getSharepackage());
		}

		// Also sent when the response is null, so the handler must accept a null obj.
		handler.sendMessage(handler.obtainMessage(1,
				responseInfo));
	}

}
