/*
 * Entry activity that receives callbacks from the WeChat SDK through ContextUtil.api. onCreate and
 * onNewIntent hand each intent to the SDK, which calls onReq or onResp. A successful login
 * response starts WxLoginTask with the auth code and mHandler, and mHandler later opens either the
 * home page in WebActivity or LoginSelectActivity, depending on the message. Every onReq and
 * onResp ends by finishing the activity.
 */
package com.selmevia.xinhuoweiyingjia.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.ContextUtil;
import com.selmevia.xinhuoweiyingjia.activity.LoginSelectActivity;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.WxLoginTask;
import com.selmevia.xinhuoweiyingjia.activity.webclient.WebActivity;
import com.selmevia.xinhuoweiyingjia.model.WxLoginInfo;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private Context context=this;
	ContextUtil contextUtil=null;
		 private String code;

		
	private void handleIntent(Intent intent) {
		ContextUtil.api.handleIntent(intent, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contextUtil=ContextUtil.getInstance();
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before that intent is handled.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
		this.finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Type 2 takes the share branch, and any other successful type is cast to
			// SendAuth.Resp, so it must be an auth response. Error codes fall to default and only
			// finish.
			if (2 == resp.getType()) { // 分享
				Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
			} else { // 登录
				code = ((SendAuth.Resp) resp).code;
				Toast.makeText(context, "请稍候，授权登录中...", Toast.LENGTH_LONG)
						.show();
				WxLoginTask loginTask=new WxLoginTask(this,mHandler);
				loginTask.execute(code);

			}
			break;
		default:
			break;
		}

		this.finish();
	}



	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what){
				// Message 1 opens the home URL built from the first three stored user info
				// entries.
				case 1:
					Intent intent = new Intent(WXEntryActivity.this, WebActivity.class);
					Bundle bundle = new Bundle();
					String[] userinfo = UIConstant.getUserInfo();
					String urlhome= SelmeviaHttpParam.getURLHome(userinfo[0], userinfo[1], userinfo[2]);
					bundle.putString("KEY_URL", urlhome);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
					break;
				// Message 2 carries a WxLoginInfo whose message is shown before the login
				// selection screen opens. Other message codes are ignored.
				case 2:
					WxLoginInfo wxlogininfo=(WxLoginInfo)msg.obj;
					Toast.makeText(context, wxlogininfo.getMessage(), 200).show();
					Intent loginIntent=new Intent(WXEntryActivity.this,LoginSelectActivity.class);
					startActivity(loginIntent);
					finish();
			       break;
			}
		}
	};
	}
