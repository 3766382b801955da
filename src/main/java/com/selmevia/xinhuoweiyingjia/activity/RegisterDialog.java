/*
 * Shows the same register and login forms as RegisterActivity in a non-cancelable dialog over an
 * owning activity. It uses the same local checks, verify-code countdown and form toggling. The
 * context passed in must be a BaseActivity: it becomes the owner activity, holds the progress
 * dialog shown during login and registration, and is passed to LoginTask and RegisterTask together
 * with this dialog. The dialog has no result handlers of its own and no intent prefill, and its
 * close button dismisses it.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.Util.CheckUtil;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.LoginTask;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.RegisterTask;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.VerifyPhoneTask;

public class RegisterDialog extends Dialog {

	private EditText phoneTextView;
	private EditText checkCodeTextView;
	private EditText passwdTextView;
	private EditText passwdTwiceTextView;

	private EditText input_phone_login;

	private EditText input_password_one_login;
	private TextView app_title;
	private Button btnVerify;
	private Button btnRegister;
	private View closeBtn;
	private View frame_reg;
	private View frame_login;
	private View btn_login;

	private TextView tv_propt_login;// 显示已注册等提示信息

	/**
	 * TimeCount.onFinish sets this and each new verify request clears it. While it is true,
	 * registerListener refuses to submit. It starts false.
	 */
	private boolean verifyCodeTimeout = false;

	private Context context;
	private View layout_reg;

	private View layout_login = null;// 从注册切换到登录

	/**
	 * All setup happens here and the dialog shows itself at once, so callers only need to
	 * construct it. The context is cast to Activity here and to BaseActivity later, so any other
	 * Context type throws ClassCastException.
	 */
	public RegisterDialog(Context context) {
		super(context, R.style.SelmeviaDialog);
		setOwnerActivity((Activity) context);
		this.context = context;
		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		show();
		setContentView(R.layout.register_dialog);
		// With cancel disabled, the back key does not close the dialog; the close button's dismiss
		// does.
		setCancelable(false);

		phoneTextView = (EditText) findViewById(R.id.input_phone);
		checkCodeTextView = (EditText) findViewById(R.id.input_check_code);
		passwdTextView = (EditText) findViewById(R.id.input_password_one);
		passwdTwiceTextView = (EditText) findViewById(R.id.input_password_twice);

		app_title = (TextView) findViewById(R.id.app_title);

		this.btnVerify = (Button) findViewById(R.id.btn_verify);
		// The listener fields are initialized before this constructor body runs, so they are not
		// null here.
		this.btnVerify.setOnClickListener(this.verifyListener);

		this.btnRegister = (Button) findViewById(R.id.btn_register);
		this.btnRegister.setOnClickListener(this.registerListener);

		this.closeBtn = findViewById(R.id.close_btn);
		this.closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		frame_reg = findViewById(R.id.frame_reg);
		frame_login = findViewById(R.id.frame_login);

		initLoginViews();

		layout_reg = findViewById(R.id.layout_reg);
		layout_login = findViewById(R.id.layout_login);

		layout_reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				app_title.setText("注册");

				layout_login.setVisibility(View.VISIBLE);
				layout_reg.setVisibility(View.GONE);

				frame_login.setVisibility(View.GONE);
				frame_reg.setVisibility(View.VISIBLE);
			}
		});

		layout_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				app_title.setText("登录");

				layout_login.setVisibility(View.GONE);
				layout_reg.setVisibility(View.VISIBLE);

				frame_login.setVisibility(View.VISIBLE);
				frame_reg.setVisibility(View.GONE);
			}
		});

		findViewById(R.id.tv_forget).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Starts the number check screen from the owning context and leaves this
						// dialog open.
						context.startActivity(new Intent(context, VaildMobileNoActivity.class));	
					}
				});
	}

	private void initLoginViews() {
		input_phone_login = (EditText) findViewById(R.id.input_phone_login);
		input_password_one_login = (EditText) findViewById(R.id.input_password_one_login);
		tv_propt_login = (TextView) findViewById(R.id.tv_propt_login);

		btn_login = findViewById(R.id.btn_login);
		btn_login.setOnClickListener(loginListener);
	}
	/**
	 * Uses the same order and limits as the activity's login form: a valid phone, a non-empty
	 * password and a length of 6 to 16 inclusive.
	 */
	private View.OnClickListener loginListener = new View.OnClickListener() {

		public void onClick(View view) {
			String mobile = input_phone_login.getText().toString();
			if (!CheckUtil.isValidPhone(mobile)) {
				Toast.makeText(context, "请输入有效的11位手机号", Toast.LENGTH_SHORT).show();
				return;
			} else {
				String passwdOnce = input_password_one_login.getText()
						.toString();// 密码
				if (CheckUtil.isStringEmpty(passwdOnce)) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (passwdOnce.length() < 6 || passwdOnce.length() > 16) {
					Toast.makeText(context, "密码长度不能少于6位或大于16位",
							Toast.LENGTH_SHORT).show();
					return;
				}

				((BaseActivity) context).progressDialog = ProgressDialog.show(
						context, "", "正在登录...");
				// LoginTask receives the owning activity and this dialog. The progress dialog just
				// shown is stored on the activity's progressDialog field, not on this dialog.
				LoginTask loginTask = new LoginTask(
						(BaseActivity) RegisterDialog.this.context,
						RegisterDialog.this);
				loginTask.execute(mobile, passwdOnce);

			}
		}
	};

	private View.OnClickListener verifyListener = new View.OnClickListener() {

		public void onClick(View view) {
			String phoneNumber = RegisterDialog.this.phoneTextView.getText()
					.toString();
			if (!CheckUtil.isValidPhone(phoneNumber)) {
				Toast.makeText(context, "请输入有效的11位手机号", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Resetting the flag here is the only way to allow registering again after a countdown
			// has finished.
			verifyCodeTimeout = false;
			VerifyPhoneTask verifyCodeTask = new VerifyPhoneTask(
					RegisterDialog.this.context, mVerifyCallback);
			verifyCodeTask.execute(phoneNumber);
		}
	};

	private VerifyPhoneTask.VerifyCallback mVerifyCallback = new VerifyPhoneTask.VerifyCallback() {

		@Override
		public void onUnRegist() {
			Toast.makeText(RegisterDialog.this.context, "已成功发送验证码，请注意查收你的短信",
					Toast.LENGTH_SHORT).show();

			// Each successful send starts a new 60-second timer that ticks once per second.
			TimeCount time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
			time.start();
		}

		@Override
		public void onRegisted(String message) {
			// Copies the typed number into the login form, switches frames as the login toggle
			// does, and focuses the password field.
			input_phone_login.setText(phoneTextView.getText());
			layout_login.setVisibility(View.GONE);
			layout_reg.setVisibility(View.VISIBLE);
			frame_reg.setVisibility(View.GONE);
			frame_login.setVisibility(View.VISIBLE);
			app_title.setText("登录");
			tv_propt_login.setText("您的手机号已注册，请输入密码登陆！");
			input_password_one_login.requestFocus();
		}
	};

	private View.OnClickListener registerListener = new View.OnClickListener() {

		public void onClick(View view) {
			// The timeout check comes before any field check, so an expired code is reported even
			// when other fields are also invalid.
			if (verifyCodeTimeout) {
				Toast.makeText(RegisterDialog.this.context, "验证码超时，请重新获取验证码！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String phoneNumber = RegisterDialog.this.phoneTextView.getText()
					.toString();
			if (!CheckUtil.isValidPhone(phoneNumber)) {
				Toast.makeText(RegisterDialog.this.context, "请输入有效的11位手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String checkCode = checkCodeTextView.getText().toString();
			if (!CheckUtil.isValidCheckCode(checkCode)) {
				Toast.makeText(RegisterDialog.this.context, "请输入有效验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String passwdOnce = passwdTextView.getText().toString();
			if (CheckUtil.isStringEmpty(passwdOnce)) {
				Toast.makeText(RegisterDialog.this.context, "密码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (passwdOnce.length() < 6 || passwdOnce.length() > 16) {
				Toast.makeText(RegisterDialog.this.context, "密码长度不能少于6位或大于16位",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String passwdTwice = passwdTwiceTextView.getText().toString();
			if (!passwdOnce.equals(passwdTwice)) {
				Toast.makeText(RegisterDialog.this.context, "两次输入的密码不一致",
						Toast.LENGTH_SHORT).show();
				return;
			}

			((BaseActivity) context).progressDialog = ProgressDialog.show(
					context, "", "正在注册...");
			// Both the owning context and this dialog are passed. The progress dialog is again
			// held by the owning BaseActivity.
			RegisterTask registerTask = new RegisterTask(
					RegisterDialog.this.context, RegisterDialog.this);
			registerTask.execute(phoneNumber, checkCode,
					passwdOnce);
		}
	};

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnVerify.setText("验证");
			btnVerify.setClickable(true);

			// After this, registerListener rejects submission until a new verify request succeeds
			// in resetting the flag.
			verifyCodeTimeout = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnVerify.setClickable(false);
			// Integer division truncates, so 30,900 ms remaining shows as 30秒.
			btnVerify.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
