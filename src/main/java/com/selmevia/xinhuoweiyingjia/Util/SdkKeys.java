/*
 * Public mutable statics, so readers see whatever was last written; ContextUtil.onCreate reads
 * WX_SDK_APPID only once.
 */
package com.selmevia.xinhuoweiyingjia.Util;

/**
 * 第三方SDK的Key。微信的两个值在运行时由 UserController.getcurrentWXkey 从服务器取得后覆盖。
 */
public class SdkKeys {
	public static String WX_SDK_APPID = "YOUR_WX_APP_ID";
	public static String WX_SDK_APPSECRET = "YOUR_WX_APP_SECRET";
}
