/*
 * Runs a combined registration and login screen from one layout whose register and login frames
 * are swapped by two toggle views. Each form checks its fields locally, then starts a background
 * task. The verify button runs VerifyPhoneTask, which either starts a 60-second countdown or, if
 * the number is already registered, switches to the login form with the number filled in. Login
 * and register results arrive as messages to two inner Handler subclasses. On success these open
 * WebActivity at a home URL built from stored user info and close this screen. The
 * verifyCodeTimeout flag connects the countdown to the register button.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.Util.CheckUtil;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.LoginTask;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.RegisterTask;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.VerifyPhoneTask;
import com.selmevia.xinhuoweiyingjia.activity.webclient.WebActivity;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;

// 登录注册

public class RegisterActivity extends BaseActivity {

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
	 * TimeCount.onFinish sets this when the 60-second code window ends, and each new verify
	 * request clears it. registerListener refuses to submit while it is true. It starts false, so
	 * a register attempt before any code is requested is not blocked by this flag.
	 */
	private boolean verifyCodeTimeout = false;

	private Context context;
	private View layout_reg;

	private View layout_login = null;// 从注册切换到登录

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_dialog);

		phoneTextView = (EditText) findViewById(R.id.input_phone);
		checkCodeTextView = (EditText) findViewById(R.id.input_check_code);
		passwdTextView = (EditText) findViewById(R.id.input_password_one);
		passwdTwiceTextView = (EditText) findViewById(R.id.input_password_twice);

		app_title = (TextView) findViewById(R.id.app_title);

		// The listener fields are instance initializers, so they exist before onCreate runs and
		// are not null when attached here.
		this.btnVerify = (Button) findViewById(R.id.btn_verify);
		this.btnVerify.setOnClickListener(this.verifyListener);

		this.btnRegister = (Button) findViewById(R.id.btn_register);
		this.btnRegister.setOnClickListener(this.registerListener);

		this.closeBtn = findViewById(R.id.close_btn);
		this.closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		frame_reg = findViewById(R.id.frame_reg);
		frame_login = findViewById(R.id.frame_login);

		// This must run before the intent check below, which writes into input_phone_login.
		initLoginViews();

		layout_reg = findViewById(R.id.layout_reg);
		layout_login = findViewById(R.id.layout_login);

		// One toggle and one frame are visible at a time. Tapping the register toggle hides
		// itself, shows the login toggle and shows the register frame; layout_login does the
		// reverse.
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

		// A mobile extra from the caller is prefilled and the login toggle is clicked from code,
		// so the screen opens in login mode. The toggle listener must already be set above for
		// this click to switch frames.
		Intent intent = getIntent();
		if (intent.getStringExtra("mobile") != null) {
			input_phone_login.setText(intent.getStringExtra("mobile"));
			layout_login.performClick();
		}

		findViewById(R.id.tv_forget).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the number check screen on top without finishing this activity.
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
	 * The checks run in order: phone, empty password, then length. The first failure shows a toast
	 * and returns. Lengths 6 to 16 inclusive pass, so 5 or 17 characters are rejected.
	 */
	private View.OnClickListener loginListener = new View.OnClickListener() {

		public void onClick(View view) {
			String mobile = input_phone_login.getText().toString();
			if (!CheckUtil.isValidPhone(mobile)) {
				Toast.makeText(context, "请输入有效的11位手机号", Toast.LENGTH_SHORT).show();
				return;
			} else {
				String passwdOnce = input_password_one_login.getText()
						.toString();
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

				// progressDialog is inherited from BaseActivity. loginHandler dismisses it only
				// when the login fails.
				progressDialog = ProgressDialog.show(context, "", "正在登录...");
				// The handler is created here on the UI thread, so it binds to the main looper and
				// its handleMessage runs there.
				LoginTask loginTask = new LoginTask(
						RegisterActivity.this, new loginHandler());
				loginTask.execute(mobile, passwdOnce);

			}
		}
	};

	private View.OnClickListener verifyListener = new View.OnClickListener() {

		public void onClick(View view) {
			String phoneNumber = RegisterActivity.this.phoneTextView.getText()
					.toString();
			if (!CheckUtil.isValidPhone(phoneNumber)) {
				Toast.makeText(context, "请输入有效的11位手机号", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Clears any earlier timeout before the new code is requested, so registering is
			// allowed again.
			verifyCodeTimeout = false;
			VerifyPhoneTask verifyCodeTask = new VerifyPhoneTask(
					RegisterActivity.this.context, mVerifyCallback);
			verifyCodeTask.execute(phoneNumber);
		}
	};

	/**
	 * The task reports one of two outcomes: onUnRegist, which sends a code and starts the
	 * countdown, or onRegisted, which redirects to login for a number already on record.
	 */
	private VerifyPhoneTask.VerifyCallback mVerifyCallback = new VerifyPhoneTask.VerifyCallback() {

		@Override
		public void onUnRegist() {
			Toast.makeText(RegisterActivity.this.context, "已成功发送验证码，请注意查收你的短信",
					Toast.LENGTH_SHORT).show();

			// Each call starts a new timer. The button is made unclickable on every tick, so
			// another request is blocked while the countdown runs.
			TimeCount time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
			time.start();
		}

		@Override
		public void onRegisted(String message) {
			// Switches to the login form the same way the login toggle does, but also carries over
			// the typed number and moves focus to the password field.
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

	/**
	 * The checks run in a fixed order: timeout flag, phone, check code, empty password, length 6
	 * to 16, then confirmation match. The first failure shows a toast and returns without starting
	 * RegisterTask.
	 */
	private View.OnClickListener registerListener = new View.OnClickListener() {

		public void onClick(View view) {
			if (verifyCodeTimeout) {
				Toast.makeText(RegisterActivity.this.context, "验证码超时，请重新获取验证码！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String phoneNumber = RegisterActivity.this.phoneTextView.getText()
					.toString();
			if (!CheckUtil.isValidPhone(phoneNumber)) {
				Toast.makeText(RegisterActivity.this.context, "请输入有效的11位手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String checkCode = checkCodeTextView.getText().toString();
			if (!CheckUtil.isValidCheckCode(checkCode)) {
				Toast.makeText(RegisterActivity.this.context, "请输入有效验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String passwdOnce = passwdTextView.getText().toString();
			if (CheckUtil.isStringEmpty(passwdOnce)) {
				Toast.makeText(RegisterActivity.this.context, "密码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (passwdOnce.length() < 6 || passwdOnce.length() > 16) {
				Toast.makeText(RegisterActivity.this.context, "密码长度不能少于6位或大于16位",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String passwdTwice = passwdTwiceTextView.getText().toString();
			if (!passwdOnce.equals(passwdTwice)) {
				Toast.makeText(RegisterActivity.this.context, "两次输入的密码不一致",
						Toast.LENGTH_SHORT).show();
				return;
			}

			progressDialog = ProgressDialog.show(context, "", "正在注册...");
			RegisterTask registerTask = new RegisterTask(
					RegisterActivity.this, new registerHandler());
			// The arguments are positional: phone, check code, password. The confirmation copy is
			// not sent.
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

			// From here on, registerListener rejects submission until a valid verify request is
			// made again.
			verifyCodeTimeout = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnVerify.setClickable(false);
			// Integer division truncates, so 59,400 ms remaining shows as 59秒.
			btnVerify.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Only messages with what == 1 are handled, and msg.obj must then be a BaseResponseInfo. Other
	 * codes are ignored.
	 */
	public class loginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: {
				BaseResponseInfo result = (BaseResponseInfo) msg.obj;
				if (result.isSuccess()) {
					Intent mIntent = new Intent(RegisterActivity.this,
							WebActivity.class);
					Bundle mBundle = new Bundle();
					// The first three entries of the stored user info go to getURLHome to build
					// the address passed to WebActivity under KEY_URL.
					String[] userinfos = UIConstant.getUserInfo();
					String urlhome = SelmeviaHttpParam.getURLHome(userinfos[0],
							userinfos[1], userinfos[2]);

					mBundle.putString("KEY_URL", urlhome);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
					// Finishing removes this screen, so going back from the web page does not
					// return here.
					finish();
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// On failure the spinner is closed first, so the user can edit the form and
					// retry with the server's message in view.
					Toast.makeText(RegisterActivity.this, result.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
				break;
			}
			}
		}
	}

	/**
	 * Handles the register result the same way loginHandler handles the login result, and opens
	 * the same home page on success.
	 */
	public class registerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: {
				BaseResponseInfo result = (BaseResponseInfo) msg.obj;
				if (result.isSuccess()) {
					Intent mIntent = new Intent(RegisterActivity.this,
							WebActivity.class);
					Bundle mBundle = new Bundle();
					String[] userinfos = UIConstant.getUserInfo();
					String urlhome = SelmeviaHttpParam.getURLHome(userinfos[0],
							userinfos[1], userinfos[2]);

					mBundle.putString("KEY_URL", urlhome);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
					finish();
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(RegisterActivity.this, result.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
				break;
			}
			}
		}
	}
}
