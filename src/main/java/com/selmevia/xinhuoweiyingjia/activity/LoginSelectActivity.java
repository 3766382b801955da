/*
 * Login choice screen. The WeChat row sends an auth request through the api held on ContextUtil,
 * and the phone row opens RegisterActivity. onCreate also starts an OAuth verification for Sina
 * Weibo through the Umeng share API, whose outcome is reported only as a toast.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selmevia.xinhuoweiyingjia.R;

import java.util.Map;

public class LoginSelectActivity extends BaseActivity {
	private LinearLayout weixin_login;
	private LinearLayout phone_login;
	public ContextUtil contextUtil;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.weixin_login:
				// The scope asks for user info, and the state string travels through the WeChat
				// auth round trip so the response can be matched to this request.
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "carjob_wx_login";
				Toast.makeText(LoginSelectActivity.this, "请稍候，微信启动中...",
						Toast.LENGTH_LONG).show();
				ContextUtil.api.sendReq(req);

				break;
			case R.id.phone_login:
				Intent intent = new Intent();
				intent.setClass(LoginSelectActivity.this, RegisterActivity.class);
				startActivity(intent);

				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contextUtil = ContextUtil.getInstance();
		setContentView(R.layout.loginselect);
		weixin_login = (LinearLayout) findViewById(R.id.weixin_login);
		phone_login = (LinearLayout) findViewById(R.id.phone_login);
		weixin_login.setOnClickListener(onClickListener);
		phone_login.setOnClickListener(onClickListener);

		UMShareAPI mShareAPI = UMShareAPI.get(this);
		SHARE_MEDIA platform = SHARE_MEDIA.SINA;
		// umAuthListener is declared below onCreate, but as a field initializer it is set when the
		// activity is constructed, so it is non-null here.
		mShareAPI.doOauthVerify(this, platform, umAuthListener);

	}

	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			Toast.makeText(getApplicationContext(), "Authorize succeed",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "Authorize fail",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "Authorize cancel",
					Toast.LENGTH_SHORT).show();
		}
	};

}
