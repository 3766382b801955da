/*
 * Login dialog that validates a phone number and password and then starts LoginTask. The
 * constructor shows the dialog itself, so callers only construct it. The context must be a
 * MainActivity, since a valid login casts it to BaseActivity for the progress dialog and to
 * MainActivity for the task.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.Util.CheckUtil;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.LoginTask;

public class LoginDialog extends Dialog {
	private Context context;
	private View closeBtn;
	private EditText phoneTextView;
	private EditText passwdTextView;
	private Button btnLogin;
	private Button btnRegister;
	/**
	 * Checks run in order and stop at the first failure with a toast. They require a valid phone
	 * per CheckUtil, then a non-empty password, then a length from 6 to 16 inclusive. For example,
	 * 5 characters are rejected, 6 and 16 pass, and 17 is rejected.
	 */
	private View.OnClickListener loginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String phone = phoneTextView.getText().toString();
			if (!CheckUtil.isValidPhone(phone)) {
				Toast.makeText(context, "请输入有效的11位手机号", Toast.LENGTH_SHORT)
						.show();
			} else {
				String passwdOnce = passwdTextView.getText().toString();
				if (CheckUtil.isStringEmpty(passwdOnce)) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (passwdOnce.length() < 6 || passwdOnce.length() > 16) {
						Toast.makeText(context, "密码长度不能少于6位或大于16位",
								Toast.LENGTH_SHORT).show();
					} else {
						((BaseActivity) context).progressDialog = ProgressDialog
								.show(context, "", "正在登录...");
						
						// Runs after the progress dialog has been stored in the activity's
						// progressDialog field. The task gets this dialog as well as the activity.
						LoginTask loginTask = new LoginTask(
								(MainActivity) context,
								LoginDialog.this);
						loginTask.execute(phone, passwdOnce);
					}

				}
			}
		}

	};
	/**
	 * Opens RegisterDialog and closes this one, so only one of the two stays on screen.
	 */
	private View.OnClickListener registerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new RegisterDialog(context);
			dismiss();
		}
	};

	public LoginDialog(Context context) {
		super(context, R.style.SelmeviaDialog);
		this.setOwnerActivity((Activity) context);
		this.context = context;
		// Requested before show and setContentView, since Android window features must be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.show();
		setContentView(R.layout.login_dialog);
		// Back and outside touches leave it open, so only the close or register button dismisses
		// it.
		this.setCancelable(false);

		phoneTextView = (EditText) this.findViewById(R.id.input_phone);
		passwdTextView = (EditText) this.findViewById(R.id.input_password_one);

		btnLogin = (Button) this.findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(loginListener);// 注册监听

		btnRegister = (Button) this.findViewById(R.id.btn_register);
		btnRegister.setOnClickListener(registerListener);

		// 关闭对话框
		closeBtn = this.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}
}
