/*
 * Verifies an SMS check code for a phone number through UserController.verifySmsCheckcode; number
 * and code are passed to execute in that order. CheckCallback gets onPre first, then either
 * onSuccess with the same number and code when the response code is 0, or onError with the server
 * message.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.os.AsyncTask;

import com.selmevia.xinhuoweiyingjia.controller.UserController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;

public class VerifySmsCheckcodeTask extends
		AsyncTask<String, Void, BaseResponseInfo> {

	private CheckCallback callback;

	public VerifySmsCheckcodeTask(CheckCallback callback) {
		super();
		this.callback = callback;
	}

	/**
	 * Kept from doInBackground so that onSuccess receives the values that were verified.
	 */
	private String mobileNo;
	private String checkCode;

	@Override
	protected BaseResponseInfo doInBackground(String... params) {

		mobileNo = params[0];
		checkCode = params[1];

		UserController userController = new UserController();

		BaseResponseInfo mBaseResponseInfo = userController
				.verifySmsCheckcode(mobileNo, checkCode);

		return mBaseResponseInfo;
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPre();
		}
	}

	@Override
	protected void onPostExecute(BaseResponseInfo result) {

		// Only code 0 counts as success. With a null callback the result is simply dropped.
		if (result.getCode() == 0) {
			if (callback != null) {
				callback.onSuccess(mobileNo, checkCode);
			}
		} else {
			if (callback != null) {
				callback.onError(result.getMessage());
			}
		}

	}

	public interface CheckCallback {
		public void onSuccess(String mobileNo, String checkCode);

		public void onError(String error);

		public void onPre();
	}

}
