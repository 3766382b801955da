/*
 * Home screen that initialises the provider and UI constants, starts a config fetch and routes
 * most tiles through one click listener, which maps a view id to a target activity plus a KEY_URL
 * extra. A question panel slides in and out through two animations; their listeners switch its
 * visibility and whether the input and send button respond, and sending passes the text to an
 * upload task. Login state read through UIConstant decides the flow. With a stored login, onCreate
 * replays it through a login task, and onResume then forwards to the web home page and finishes.
 * Without one, a registration dialog is opened.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.Util.CheckUtil;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.LoginTask;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.QuestionUploadTask;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.WinnerconfigTask;
import com.selmevia.xinhuoweiyingjia.activity.webclient.WebActivity;
import com.selmevia.xinhuoweiyingjia.db.WinnerProvider;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;
import com.selmevia.xinhuoweiyingjia.push.MainPushListener;
import com.selmevia.xinhuoweiyingjia.push.PullToRefreshLayout;

public class MainActivity extends BaseActivity {

	private LinearLayout layout_setting;

	private LinearLayout layout_sign;

	private LinearLayout layout_rank;

	private RelativeLayout layout_make_money;

	private RelativeLayout layout_make_pupils;

	private RelativeLayout layout_exchange;

	private RelativeLayout layout_details;

	public View layout_question;

	public LinearLayout layout_login;

	private RelativeLayout layout_start_tips;

	private View closeQuestionBtn;

	private EditText inputQuestionView;

	private Button requestBtn;

	/**
	 * Kept so that taps and resumes create a new registration dialog only when none exists or the
	 * last one is no longer showing.
	 */
	private RegisterDialog mRegisterDialog;

	private ImageView nextImage;

	private TextView clickLoginText;

	private LinearLayout layout_question_input;

	/**
	 * Slides the question panel in; its end listener makes the panel visible and enables the input
	 * and the send button.
	 */
	private Animation question_in;

	/**
	 * Slides the panel out; its start listener disables the input and send button before the panel
	 * becomes invisible at the end.
	 */
	private Animation question_out;

	private View iv_refresh;

	/**
	 * Attached to iv_refresh when the screen is created, and started again on each refresh tap.
	 */
	private Animation refreshAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Initialised before the listeners and the login check below query UIConstant.
		WinnerProvider.as().init(getApplicationContext());
		UIConstant.initProperties(this);
		// The config fetch runs asynchronously; nothing in onCreate waits for its result.
		new WinnerconfigTask(this).execute();

		layout_setting = (LinearLayout) findViewById(R.id.layout_setting);
		layout_setting.setOnClickListener(relativeLayoutListener);

		layout_sign = (LinearLayout) findViewById(R.id.layout_sign);
		layout_sign.setOnClickListener(relativeLayoutListener);

		layout_rank = (LinearLayout) findViewById(R.id.layout_rank);
		layout_rank.setOnClickListener(relativeLayoutListener);

		layout_make_money = (RelativeLayout) findViewById(R.id.relative_make_money);
		layout_make_money.setOnClickListener(relativeLayoutListener);

		layout_make_pupils = (RelativeLayout) findViewById(R.id.relative_make_pupils);
		layout_make_pupils.setOnClickListener(relativeLayoutListener);

		layout_exchange = (RelativeLayout) findViewById(R.id.relative_exchange_money);
		layout_exchange.setOnClickListener(relativeLayoutListener);

		layout_details = (RelativeLayout) findViewById(R.id.relative_details);
		layout_details.setOnClickListener(relativeLayoutListener);

		layout_question = findViewById(R.id.relative_question);
		layout_question.setOnClickListener(relativeLayoutListener);

		layout_login = (LinearLayout) findViewById(R.id.layout_login);
		layout_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while a registration dialog is still showing creates nothing new.
				if (mRegisterDialog == null || !mRegisterDialog.isShowing()) {
					mRegisterDialog = new RegisterDialog(MainActivity.this);
				}
			}
		});

		layout_start_tips = (RelativeLayout) findViewById(R.id.releativy_layout_tips);
		layout_start_tips.setOnClickListener(relativeLayoutListener);

		nextImage = (ImageView) findViewById(R.id.start_tips_next_btn);
		nextImage.setOnClickListener(relativeLayoutListener);

		clickLoginText = (TextView) findViewById(R.id.click_on_login);
		clickLoginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		clickLoginText.getPaint().setAntiAlias(true);
		clickLoginText.getPaint().setUnderlineText(false);
		clickLoginText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRegisterDialog == null || !mRegisterDialog.isShowing()) {
					mRegisterDialog = new RegisterDialog(MainActivity.this);
				}
			}
		});

		layout_question_input = (LinearLayout) findViewById(R.id.layout_question_input);

		closeQuestionBtn = findViewById(R.id.close_question_btn);
		closeQuestionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing slides the panel out and restores the login bar, which was hidden for a
				// logged-out user when the panel opened.
				hideLayout(layout_question_input);

				if (!UIConstant.isUserLogin()) {
					layout_login.setVisibility(View.VISIBLE);
				}

			}
		});

		inputQuestionView = (EditText) findViewById(R.id.input_question);
		requestBtn = (Button) findViewById(R.id.uploadQuestionBtn);
		requestBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String question = inputQuestionView.getText().toString();
				// For input that CheckUtil counts as empty, only a toast is shown; the panel stays
				// open and nothing is sent.
				if (CheckUtil.isStringEmpty(question)) {
					Toast.makeText(MainActivity.this, "问题内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// Stored in the inherited progressDialog field, which onResume dismisses when
					// it leaves for the web home.
					progressDialog = ProgressDialog.show(MainActivity.this, "", "正在反馈，请稍候....");
					QuestionUploadTask questionUploadTask = new QuestionUploadTask(MainActivity.this);
					questionUploadTask.execute(question);
					// The input is cleared and the panel hidden right after the upload is queued,
					// without waiting for its result.
					inputQuestionView.setText("");
					hideLayout(layout_question_input);
					if (!UIConstant.isUserLogin()) {
						layout_login.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		PullToRefreshLayout layout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		layout.setOnRefreshListener(new MainPushListener());

		// A stored login is replayed on every creation, with the String[] from getUserInfo passed
		// as the task's arguments.
		if (UIConstant.isUserLogin()) {
			progressDialog = ProgressDialog.show(this, "", "正在登录...");
			LoginTask loginTask = new LoginTask(this);
			loginTask.execute(UIConstant.getUserInfo());
		}

		initAnimation();

		findViewById(R.id.iv_question).setOnClickListener(relativeLayoutListener);
		findViewById(R.id.tv_question).setOnClickListener(relativeLayoutListener);
		iv_refresh = findViewById(R.id.iv_refresh);
		iv_refresh.setOnClickListener(relativeLayoutListener);
		// setAnimation only attaches the animation; refresh() is what starts it.
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh);
		iv_refresh.setAnimation(refreshAnimation);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Push delivery is re-enabled on each resume if it was switched off, and then the app
		// start is reported.
		PushAgent mPushAgent = PushAgent.getInstance(getApplication());
		if (!mPushAgent.isEnabled()) {
			mPushAgent.enable();
		}
		PushAgent.getInstance(getApplicationContext()).onAppStart();

		// Without a login, a registration dialog is made sure to exist. With one, the screen
		// forwards to the web home and finishes, so a logged-in user only passes through this
		// activity.
		if (!UIConstant.isUserLogin()) {
			if (mRegisterDialog == null || !mRegisterDialog.isShowing()) {
				mRegisterDialog = new RegisterDialog(this);
			}
		} else {
			Intent intent = new Intent(this, WebActivity.class);
			Bundle bundle = new Bundle();
			// The home URL is built from the first three entries of the stored user info, so
			// getUserInfo must return at least three elements, or indexing throws.
			String[] user = UIConstant.getUserInfo();
			String str = SelmeviaHttpParam.getURLHome(user[0], user[1], user[2]);
			bundle.putString("KEY_URL", str);
			intent.putExtras(bundle);
			startActivity(intent);
			// The stored login's progress dialog from onCreate must not outlive this screen.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// finish removes this screen from the back stack, so pressing back on the web home
			// does not return here.
			finish();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// The push registration id is logged on each start.
		String device_token = UmengRegistrar.getRegistrationId(getApplicationContext());
		Log.d("selmevia", "device_token===>>" + device_token);
	}

	/**
	 * Each case either acts in place (refresh, question panel) or sets destinateClass and a
	 * KEY_URL extra; an activity is launched at the end only when a class was chosen.
	 */
	private View.OnClickListener relativeLayoutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Class<?> destinateClass = null;
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.iv_refresh:
				refresh();
				break;
			case R.id.relative_question:
			case R.id.iv_question:
			case R.id.tv_question:
			 {
				// For a logged-out user, the login bar is hidden while the question panel is open;
				// closing or sending shows it again.
				if (!UIConstant.isUserLogin()) {
					layout_login.setVisibility(View.GONE);
				}
				showLayout(layout_question_input);
				break;
			}
			case R.id.layout_setting: {

				// Settings is the only destination here that is gated on login; the other tiles
				// open without a check.
				if (UIConstant.isUserLogin()) {
					destinateClass = WebActivity.class;
					bundle.putString("KEY_URL", SelmeviaHttpParam.getUrlSetting());
				} else {
					Toast.makeText(getApplicationContext(), "请先登录！", Toast.LENGTH_SHORT).show();
				}

				break;
			}
			case R.id.layout_sign: {

				destinateClass = WebActivity.class;
				bundle.putString("KEY_URL", SelmeviaHttpParam.getURLSchool());
				break;
			}
			case R.id.layout_rank:

				destinateClass = WebActivity.class;
				bundle.putString("KEY_URL", SelmeviaHttpParam.getUrlRank());
				break;
			// There is no break: after hiding the start tips, control falls through, so the next
			// button also opens BeginMoneyActivity, with an empty bundle.
			case R.id.start_tips_next_btn:
				findViewById(R.id.releativy_layout_tips).setVisibility(View.GONE);
			case R.id.relative_make_money:
				destinateClass = BeginMoneyActivity.class;

				break;
			case R.id.relative_make_pupils:
				destinateClass = MyPupilsActivity.class;
				bundle.putString("KEY_URL", SelmeviaHttpParam.getURLPupils());
				break;
			case R.id.relative_exchange_money:

				destinateClass = WebActivity.class;
				String url = SelmeviaHttpParam.getURLExchange();
				bundle.putString("KEY_URL", url);

				break;
			case R.id.relative_details:

				destinateClass = WebActivity.class;
				bundle.putString("KEY_URL", SelmeviaHttpParam.getURLDetails());
				break;
			default:
				break;

			}

			// destinateClass stays null for refresh, the question panel, a logged-out settings tap
			// and unknown ids, so nothing is started for them.
			if (destinateClass != null) {
				intent.setClass(MainActivity.this, destinateClass);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

	};

	/**
	 * Replays the login with the stored user info and spins the refresh icon.
	 */
	private void refresh() {
		LoginTask loginTask = new LoginTask(this);
		loginTask.execute(UIConstant.getUserInfo());
		iv_refresh.startAnimation(refreshAnimation);
	}

	@Override
	public void onBackPressed() {

		// Back goes to the device home screen instead of finishing, so this activity stays in its
		// task.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
	}

	/**
	 * Input is enabled only when the slide-in ends and disabled as soon as the slide-out starts,
	 * so text can't be edited or sent while the panel is moving.
	 */
	private void initAnimation() {

		question_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.question_in);
		question_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout_question_input.setVisibility(View.VISIBLE);
				// The entry tile is hidden while the panel is open and made visible again when the
				// slide-out starts.
				layout_question.setVisibility(View.INVISIBLE);
				requestBtn.setClickable(true);
				inputQuestionView.setEnabled(true);

			}
		});

		question_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.question_out);
		question_out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				layout_question.setVisibility(View.VISIBLE);
				requestBtn.setClickable(false);
				inputQuestionView.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout_question_input.setVisibility(View.INVISIBLE);

			}
		});
	}

	/**
	 * Both helpers animate layout_question_input; the visibility changes come from the listeners
	 * set in initAnimation.
	 */
	private void showLayout(View v) {
		layout_question_input.startAnimation(question_in);

	}

	private void hideLayout(View v) {
		layout_question_input.startAnimation(question_out);
	}
}
