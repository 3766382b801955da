/*
 * Exchanges a login code for a login result in the background and stores a successful login in
 * UIConstant. It reports to an optional handler: message 1 with the info on success, message 2
 * otherwise. Which constructor is used decides whether that report happens, since only one of them
 * supplies the handler. getIMEI is a separate helper that reads the device ID from the telephony
 * service.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.controller.WxVersionController;
import com.selmevia.xinhuoweiyingjia.model.WxLoginInfo;
import com.selmevia.xinhuoweiyingjia.push.PullToRefreshLayout;

public class WxLoginTask extends AsyncTask<String, Void, WxLoginInfo> {
	private Context activity;

	private PullToRefreshLayout pullToRefreshLayout;

	private Handler loginHandler;

	private String code;

	public WxLoginTask(Context context) {
		activity = context;
		pullToRefreshLayout = null;
	}

	public WxLoginTask(Context context, Handler loginHandler) {
		activity = context;
		pullToRefreshLayout = null;
		this.loginHandler = loginHandler;
	}

	public WxLoginTask(Context context, Dialog loginDialog) {
		activity = context;
		pullToRefreshLayout = null;
	}

	public WxLoginTask(Context context,
			PullToRefreshLayout pullToRefreshLayout) {
		activity = context;
		this.pullToRefreshLayout = pullToRefreshLayout;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected WxLoginInfo doInBackground(String... params) {

			WxLoginInfo responseInfo;
			// Needs at least one argument; params[1] is read only when params[0] is empty. If both
			// are empty, the result is a failure with no network call; otherwise params[0] is sent
			// as the code.
			if (UIConstant.isStringEmpty(params[0])
					&& UIConstant.isStringEmpty(params[1])) {
				responseInfo = new WxLoginInfo();
				responseInfo.setSuccess(false);
				responseInfo.setMessage("您还未登录,请先登录");
			} else {
				code = params[0];
				WxVersionController wxVersionController = new WxVersionController();
				responseInfo = wxVersionController.wxlogin(code);
			}
			return responseInfo;
	}

	@Override
	protected void onPostExecute(WxLoginInfo responseInfo) {

		if (responseInfo != null && responseInfo.isSuccess()) {
			UIConstant.wxlogin(responseInfo.getUserid(),
					responseInfo.getPassword(), responseInfo);
			// 设置首次登陆
			if (UIConstant.isFirstLogin()) {
				UIConstant.setFirstLogin();
			}
			// Only the (Context, Handler) constructor sets loginHandler; built otherwise, the
			// task only stores the login.
			if (loginHandler != null) {
				loginHandler.sendMessage(loginHandler.obtainMessage(
						1, responseInfo));
			}
		} else if (loginHandler != null) {
			// Also reached with a null result, in which case the handler gets a null obj.
			loginHandler.sendMessage(loginHandler.obtainMessage(
					2, responseInfo));
		}

	}

	public static final String getIMEI(Context context) {
		String deviceid = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a SecurityException when the phone-state permission is
			// missing, is printed and leaves the empty string as the result.
			deviceid = telephonyManager.getDeviceId();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceid;
	}


}
