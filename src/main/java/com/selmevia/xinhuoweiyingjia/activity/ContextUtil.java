package com.selmevia.xinhuoweiyingjia.activity;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selmevia.xinhuoweiyingjia.Util.SdkKeys;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The application: keeps itself for the task listeners, sets up the stored settings, the image
 * loader and the WeChat api shared by the login screens.
 */
public class ContextUtil extends Application {
	private static ContextUtil instance;

	public static IWXAPI api;

	public static ContextUtil getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		UIConstant.initProperties(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		api = WXAPIFactory.createWXAPI(this, SdkKeys.WX_SDK_APPID, true);
		api.registerApp(SdkKeys.WX_SDK_APPID);
	}
}
