/*
 * Pages drive the app through the bridge object, which posts coded messages to androidJsHandler
 * and shareHandler. Each Handler is built by a field initializer while the activity is constructed
 * on the main thread, so every handler runs there and already exists when onCreate hands it to the
 * bridge. Two flows answer later: LoginTask answers on loginHandler, and an ImagLoad thread
 * answers on imageHandler. Both close the progressDialog that codes 100 and 101 open.
 */
package com.selmevia.xinhuoweiyingjia.activity.webclient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.Util.ImagLoad;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.BaseActivity;
import com.selmevia.xinhuoweiyingjia.activity.ContextUtil;
import com.selmevia.xinhuoweiyingjia.activity.LoginSelectActivity;
import com.selmevia.xinhuoweiyingjia.activity.ShareSdk;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.GetReferenceTask;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.LoginTask;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.model.ReferenceInfo;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.util.Map;

/**
 * Shows the server's pages, "KEY_URL" or else the stored user's home page, with JavaScript on and
 * the AndroidJsInterface bridge registered as "android". The three handlers carry out the codes
 * listed on AndroidJsInterface.
 */
public class WebActivity extends BaseActivity {
	private WebView webView;
	/**
	 * One share controller for this screen, used by every share and by the Moments image share.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView instead of a browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.addJavascriptInterface(new AndroidJsInterface(androidJsHandler, imageHandler,
				shareHandler, this), "android");
		// shareHandler code 101 sets this extra when it opens a page in a new WebActivity; without
		// it the home page is shown.
		String url = getIntent().getStringExtra("KEY_URL");
		webView.loadUrl(url != null ? url : getHomeUrl());
	}

	private String getHomeUrl() {
		// Index 0 is the username, 1 the password and 2 the memberId; when logged out all three
		// are empty and go out as empty parameters.
		String[] userinfo = UIConstant.getUserInfo();
		return SelmeviaHttpParam.getURLHome(userinfo[0], userinfo[1], userinfo[2]);
	}

	private void logout() {
		UIConstant.logout();
		// Also drops the cached share reference, so none outlives the account; then this screen
		// gives way to login selection.
		GetReferenceTask.referenceInfo = null;
		startActivity(new Intent(this, LoginSelectActivity.class));
		finish();
	}

	private void share(String title, String imageUrl, String shareUrl) {
		ReferenceInfo referenceInfo = new ReferenceInfo();
		referenceInfo.setShareWord(title);
		referenceInfo.setImgUrl(imageUrl);
		referenceInfo.setShareUrl(shareUrl);
		// Constructing ShareSdk with the controller, this activity and the reference is the whole
		// share step; the instance is not kept.
		new ShareSdk(mController, this, referenceInfo);
	}

	private void dismissProgress() {
		// Null until code 100 or 101 first opens a dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private Handler androidJsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 0 is the back action: it steps back through WebView history and closes the
			// screen once there is none.
			case 0:
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			// Code 1 reads its three share strings from the message Bundle, not from obj.
			case 1:
				Bundle data = msg.getData();
				share(data.getString("KEY_SHARE_TITLE"), data.getString("KEY_IMAGE_URL"),
						data.getString("KEY_SHARE_URL"));
				break;
			case 2:
				logout();
				break;
			// Only shows the dialog; imageHandler dismisses it when the picture arrives or fails.
			case 100:
				progressDialog = ProgressDialog.show(WebActivity.this, "", "图片加载中...");
				break;
			case 101:
				// Code 101 needs obj to be a map holding "username" and "pwd"; LoginTask answers
				// on loginHandler, which closes this dialog.
				Map<?, ?> map = (Map<?, ?>) msg.obj;
				progressDialog = ProgressDialog.show(WebActivity.this, "", "正在登录...");
				new LoginTask(WebActivity.this, loginHandler).execute((String) map.get("username"),
						(String) map.get("pwd"));
				break;
			}
		}
	};

	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();
			// success defaults to false in Gson, so an answer lacking it is shown as a failure
			// with its message.
			BaseResponseInfo result = (BaseResponseInfo) msg.obj;
			if (result.isSuccess()) {
				// getHomeUrl reads the stored account at this moment, not a copy taken before the
				// login.
				webView.loadUrl(getHomeUrl());
			} else {
				Toast.makeText(WebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cast before the switch; codes 102 and 103 never read the map, so obj may be null for
			// them.
			Map<?, ?> map = (Map<?, ?>) msg.obj;
			switch (msg.what) {
			case 1:
				share((String) map.get("title"), (String) map.get("image"), (String) map.get("url"));
				break;
			case 3:
				// ImagLoad posts back with what 3 to imageHandler, which shares the bitmap or
				// reports the failure.
				new Thread(new ImagLoad(imageHandler, (String) map.get("image"), 3)).start();
				break;
			case 101:
				Intent intent = new Intent(WebActivity.this, WebActivity.class);
				intent.putExtra("KEY_URL", (String) map.get("url"));
				startActivity(intent);
				break;
			case 102:
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "carjob_wx_login";
				// Goes through the api created and registered in ContextUtil.onCreate.
				ContextUtil.api.sendReq(req);
				break;
			case 103:
				logout();
				break;
			}
		}
	};

	private Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before any check, so even a message with another code closes the loading
			// dialog.
			dismissProgress();
			if (msg.what != 3) {
				return;
			}
			// ImagLoad sends null whenever the download or the decoding fails.
			if (msg.obj == null) {
				Toast.makeText(WebActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// The picture alone goes to WeChat Moments.
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareMedia(new UMImage(WebActivity.this, (Bitmap) msg.obj));
			// Limits the share panel to Moments before it opens.
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE);
			mController.setShareMedia(circleMedia);
			mController.openShare(WebActivity.this, false);
		}
	};
}
