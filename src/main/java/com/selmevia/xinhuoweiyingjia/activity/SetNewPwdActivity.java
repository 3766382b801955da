/*
 * Collects and confirms a new password, then runs SetNewPwdTask with the mobile number and check
 * code taken from the launching Intent. mSetCallback drives one shared ProgressDialog. On success
 * it sets result code 1 and finishes, and VaildMobileNoActivity takes that code as the signal to
 * close itself.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.Util.CheckUtil;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.SetNewPwdTask;

public class SetNewPwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_new_pwd, et_re_pwd;
	private String mobileNo, checkCode;
	private ProgressDialog pd = null;

	private SetNewPwdTask.SetCallback mSetCallback = new SetNewPwdTask.SetCallback() {

		@Override
		public void onSuccess() {
			pd.hide();
			Toast.makeText(SetNewPwdActivity.this, "密码修改成功！",
					Toast.LENGTH_SHORT).show();
			setResult(1);
			finish();
		}

		@Override
		public void onPre() {
			pd.setMessage("正在修改密码...");
			pd.show();
		}

		@Override
		public void onError(final String err) {
			pd.hide();
			Toast.makeText(SetNewPwdActivity.this, err, Toast.LENGTH_SHORT)
					.show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_new_pwd);

		pd = new ProgressDialog(this);

		new HeaderActivity(SetNewPwdActivity.this, "设置新密码");

		findViewById(R.id.btn_submit).setOnClickListener(this);

		// The input fields are bound only when an Intent exists; otherwise the activity finishes.
		Intent data = getIntent();
		if (data != null) {
			et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
			et_re_pwd = (EditText) findViewById(R.id.et_re_pwd);
			mobileNo = data.getStringExtra("mobileNo");
			checkCode = data.getStringExtra("checkCode");
		} else {
			finish();
		}

	}

	/**
	 * Checks run in order: new password non-empty, confirmation non-empty, both equal, then
	 * trimmed length of at least 6, and the first failure shows a toast and stops. The untrimmed
	 * pwd1 is what gets sent, so " abcdef" passes the length check and is sent with its leading
	 * space.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			String pwd1 = et_new_pwd.getText().toString();
			if (CheckUtil.isStringEmpty(pwd1)) {
				Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
				break;
			} else {
				String pwd2 = et_re_pwd.getText().toString();
				if (CheckUtil.isStringEmpty(pwd2)) {
					Toast.makeText(this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
					break;
				} else {
					if (pwd1.equals(pwd2)) {
						if (pwd1.trim().length() >= 6
								&& pwd2.trim().length() >= 6) {
							new SetNewPwdTask(mSetCallback).execute(
									mobileNo, checkCode, pwd1);
						} else {
							Toast.makeText(this, "密码长度必须为6-16位！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "新密码与确认密码不一致！",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dismiss rather than hide, so the dialog's window is released along with the activity.
		if (pd != null) {
			pd.dismiss();
		}
	}
}
