/*
 * Checks a phone number through UserController.getVerifyCode and reports the outcome through
 * VerifyCallback. The task's own ProgressDialog is built in the constructor, shown in onPreExecute
 * and dismissed after the callback has run.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selmevia.xinhuoweiyingjia.controller.UserController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;

public class VerifyPhoneTask extends AsyncTask<String, Void, BaseResponseInfo> {

	private VerifyCallback mVerifyCallback;
	private Context context;
	private ProgressDialog pd;

	/**
	 * The dialog needs a context, so it is created here rather than in onPreExecute.
	 */
	public VerifyPhoneTask(Context activity, VerifyCallback callback) {
		this.context = activity;
		this.mVerifyCallback = callback;
		pd = new ProgressDialog(activity);
		pd.setMessage("正在验证手机号码...");

	}

	@Override
	protected void onPreExecute() {
		pd.show();
		super.onPreExecute();
	}

	@Override
	protected BaseResponseInfo doInBackground(String... phone) {
		UserController userController = new UserController();
		BaseResponseInfo responseInfo = userController.getVerifyCode(phone[0]);
		Log.i("VerifyPhoneTask",
				responseInfo.getCode() + responseInfo.getMessage());
		return responseInfo;
	}

	@Override
	protected void onPostExecute(BaseResponseInfo responseInfo) {
		if (mVerifyCallback != null) {
			// Any non-zero code goes to onRegisted with the server message. Code 0 goes to
			// onUnRegist.
			if (responseInfo.getCode() != 0) {
				mVerifyCallback.onRegisted(responseInfo.getMessage());
			} else {

				mVerifyCallback.onUnRegist();
			}
		}

		// Dismissed only if still showing, and only after the callback.
		if (pd.isShowing())
			pd.dismiss();
	}

	public interface VerifyCallback {
		public void onUnRegist();

		public void onRegisted(String msg);
	}
}
