/*
 * Handles password recovery by phone: one button sends an SMS code, one verifies the code and
 * opens SetNewPwdActivity, and one submits number, code and new password directly through
 * SetNewPwdTask. Each of the three tasks reports through its own callback object, and all three
 * share one ProgressDialog that onPre shows and either outcome hides. verifyCodeTimeout is checked
 * before verifying or submitting and is reset to false whenever a new code is requested.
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
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.SendVerifyCodeTask;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.SetNewPwdTask;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.VerifySmsCheckcodeTask;

public class VaildMobileNoActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_new_pwd, et_re_pwd;
	private EditText et_mobileno = null;
	private EditText et_checkcode = null;
	/**
	 * When true, both verification and submission are refused with a toast until a new code is
	 * requested.
	 */
	private boolean verifyCodeTimeout = false;
	private ProgressDialog pd = null;

	private SendVerifyCodeTask.CodeCallback mCodeCallback = new SendVerifyCodeTask.CodeCallback() {

		public void onSuccess() {
			pd.hide();
			Toast.makeText(VaildMobileNoActivity.this, "验证码发送成功，请注意查收！",
					Toast.LENGTH_SHORT).show();
		}

		public void onError(final String err) {
			pd.hide();
			Toast.makeText(VaildMobileNoActivity.this, err, Toast.LENGTH_SHORT)
					.show();
		}

		public void onPre() {
			pd.setMessage("正在发送验证码...");
			pd.show();
		}
	};

	/**
	 * Used only by the direct-submit path. On success it opens RegisterActivity with the entered
	 * number under the "mobile" extra and finishes this screen.
	 */
	private SetNewPwdTask.SetCallback mSetCallback = new SetNewPwdTask.SetCallback() {

		public void onSuccess() {
			pd.hide();
			Toast.makeText(VaildMobileNoActivity.this, "密码修改成功,请重新登录！",
					Toast.LENGTH_SHORT).show();
			Intent it = new Intent(VaildMobileNoActivity.this, RegisterActivity.class);
			String phone = et_mobileno.getText().toString();
			it.putExtra("mobile", phone);
			startActivity(it);
			finish();
		}

		public void onPre() {
			pd.setMessage("正在修改密码...");
			pd.show();
		}

		public void onError(final String err) {
			pd.hide();
			Toast.makeText(VaildMobileNoActivity.this, err, Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * Used by the next-step path. The verified number and code are passed on as the "mobileNo" and
	 * "checkCode" extras that SetNewPwdActivity reads, with request code 0 so that
	 * onActivityResult can react.
	 */
	private VerifySmsCheckcodeTask.CheckCallback mCheckCallback = new VerifySmsCheckcodeTask.CheckCallback() {

		public void onSuccess(final String mobileNo, final String checkCode) {
			pd.hide();
			Intent it = new Intent(VaildMobileNoActivity.this,
					SetNewPwdActivity.class);
			it.putExtra("mobileNo", mobileNo);
			it.putExtra("checkCode", checkCode);
			VaildMobileNoActivity.this.startActivityForResult(it, 0);
		}

		public void onPre() {
			pd.setMessage("正在验证...");
			pd.show();
		}

		public void onError(final String err) {
			pd.hide();
			Toast.makeText(VaildMobileNoActivity.this, err, Toast.LENGTH_SHORT)
					.show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vaild_mobileno);

		pd = new ProgressDialog(this);

		new HeaderActivity(VaildMobileNoActivity.this, "验证手机号");

		et_mobileno = (EditText) findViewById(R.id.et_mobileno);
		et_checkcode = (EditText) findViewById(R.id.et_checkcode);
		// The layout holds fields for both flows, so all four inputs are bound here even though
		// only btn_submit reads the password fields.
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_re_pwd = (EditText) findViewById(R.id.et_re_pwd);

		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.btn_send_vaildcode).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	/**
	 * Submit checks, in order: the timeout flag, a phone accepted by CheckUtil.isValidPhone, a
	 * valid check code, non-empty new and confirmation passwords, their equality, then a trimmed
	 * length of at least 6. The first failing check shows its toast and stops.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if (verifyCodeTimeout) {
				Toast.makeText(VaildMobileNoActivity.this, "验证码超时，请重新获取验证码！",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				String phone = et_mobileno.getText().toString();
				if (!CheckUtil.isValidPhone(phone)) {
					Toast.makeText(this, "请输入有效的11位手机号",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					String checkCode = et_checkcode.getText().toString();
					if (!CheckUtil.isValidCheckCode(checkCode)) {
						Toast.makeText(this, "请输入有效验证码", Toast.LENGTH_SHORT)
								.show();
						break;
					} else {
						String pwd1 = et_new_pwd.getText().toString();
						if (CheckUtil.isStringEmpty(pwd1)) {
							Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT)
									.show();
							break;
						} else {
							String pwd2 = et_re_pwd.getText().toString();
							if (CheckUtil.isStringEmpty(pwd2)) {
								Toast.makeText(this, "请输入确认密码！",
										Toast.LENGTH_SHORT).show();
								break;
							} else {
								if (pwd1.equals(pwd2)) {
									if (pwd1.trim().length() >= 6
											&& pwd2.trim().length() >= 6) {
										new SetNewPwdTask(mSetCallback).execute(
												phone, checkCode, pwd1);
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
					}
				}
			}
			break;

		// A valid number clears the timeout flag before the task starts, so the next verify or
		// submit is not blocked.
		case R.id.btn_send_vaildcode:
			String phone = et_mobileno.getText().toString();
			if (!CheckUtil.isValidPhone(phone)) {
				Toast.makeText(this, "请输入有效的11位手机号", Toast.LENGTH_SHORT).show();
				break;
			} else {
				verifyCodeTimeout = false;
				new SendVerifyCodeTask(mCodeCallback).execute(phone);
			}
			break;
		// Only the number and code are checked here; the password is entered later in
		// SetNewPwdActivity.
		case R.id.btn_next:
			if (verifyCodeTimeout) {
				Toast.makeText(VaildMobileNoActivity.this, "验证码超时，请重新获取验证码！",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				String mobileNo = et_mobileno.getText().toString();
				if (!CheckUtil.isValidPhone(mobileNo)) {
					Toast.makeText(this, "请输入有效的11位手机号",
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					String checkCode = et_checkcode.getText().toString();
					if (!CheckUtil.isValidCheckCode(checkCode)) {
						Toast.makeText(this, "请输入有效验证码", Toast.LENGTH_SHORT)
								.show();
						break;
					}
					new VerifySmsCheckcodeTask(mCheckCallback).execute(
							mobileNo, checkCode);
				}
			}
			break;
		}
	}

	/**
	 * Request 0 is the SetNewPwdActivity launch, and its result 1 means the password changed, so
	 * this screen closes as well.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == 1) {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed rather than hidden, so the dialog window is released with the activity.
		if (pd != null) {
			pd.dismiss();
		}
	}
}
