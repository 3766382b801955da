/*
 * Bridges calls from page JavaScript to the app by turning each call into a Message on one of
 * three handlers, which act on them on their own threads. androidJsHandler receives navigation and
 * login events: 0 back, 1 old share, 2 logout, 100 before image sharing and 101 login.
 * shareHandler receives sharing and account actions: 1 share, 3 image share, 101 open, 102 wxlogin
 * and 103 outlogin. The same what value means different things on each handler, so a code only has
 * meaning together with its handler. imageHandler is reached only through ImagLoad on the WeChat
 * image path.
 */
package com.selmevia.xinhuoweiyingjia.activity.webclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.selmevia.xinhuoweiyingjia.Util.ImagLoad;

import java.util.HashMap;
import java.util.Map;

final class AndroidJsInterface {
	Handler androidJsHandler;

	Handler imageHandler;
	Handler shareHandler;

	Context context;
	private final static String tag = "AndroidJsInterface";

	public AndroidJsInterface(Handler handler, Handler imageHandler,
			Handler shareHandler, Context context) {
		androidJsHandler = handler;
		this.imageHandler = imageHandler;
		this.context = context;
		this.shareHandler = shareHandler;
	}

	@JavascriptInterface
	public void shareold(final String shareTitle, final String imageUrl,
			final String shareUrl) {
		// Posts a Runnable that then sends the message, so the bundle is built on the handler's
		// thread rather than the bridge thread. goBack and logout work the same way.
		androidJsHandler.post(new Runnable() {

			@Override
			public void run() {
				Log.d(tag, "shareTitle:" + shareTitle);
				Log.d(tag, "imageUrl" + imageUrl);
				Log.d(tag, "shareUrl" + shareUrl);
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("KEY_SHARE_TITLE", shareTitle);
				bundle.putString("KEY_IMAGE_URL", imageUrl);
				bundle.putString("KEY_SHARE_URL", shareUrl);
				msg.setData(bundle);
				androidJsHandler.sendMessage(msg);
			}

		});

	}

	@JavascriptInterface
	public void goBack() {
		androidJsHandler.post(new Runnable() {

			@Override
			public void run() {
				Log.i("android----web", "goback()");
				Message msg = new Message();
				msg.what = 0;
				androidJsHandler.sendMessage(msg);
			}

		});

	}

	@JavascriptInterface
	public void logout() {
		androidJsHandler.post(new Runnable() {

			@Override
			public void run() {
				Log.i("android----web", "logout()");
				Message msg = new Message();
				msg.what = 2;
				androidJsHandler.sendMessage(msg);
			}

		});

	}

	@JavascriptInterface
	public void share(String title, String text, String image, String url) {
		// The page chooses among the share overloads by how many arguments it passes. Keys that a
		// shorter form leaves out, articlemodel and wxurl, read back as null from the map.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("text", text);
		map.put("image", image);
		//分享链接
		map.put("url", url);
		shareHandler.sendMessage(shareHandler
				.obtainMessage(1, map));
	}

	@JavascriptInterface
	public void open(String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("url", url);
		shareHandler.sendMessage(shareHandler
				.obtainMessage(101, map));
	}
	@JavascriptInterface
	public void share(String title, String text, String image, String url, String articlemodel) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("text", text);
		map.put("image", image);
		//分享链接
		map.put("url", url);
		map.put("articlemodel", articlemodel);
		shareHandler.sendMessage(shareHandler
				.obtainMessage(1, map));
	}

	@JavascriptInterface
	public void share(String title, String text, String image, String url, String wxurl, String articlemodel) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("text", text);
		map.put("image", image);
		//分享链接
		map.put("url", url);
		map.put("articlemodel", articlemodel);
		//微信分享链接
		map.put("wxurl", wxurl);
		shareHandler.sendMessage(shareHandler
				.obtainMessage(1, map));
	}

	@JavascriptInterface
	public void shareImage(String title, String text, String image, String url, String wxurl, String articlemodel) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("text", text);
		map.put("image", image);
		//分享链接
		map.put("url", url);
		map.put("articlemodel", articlemodel);
		//微信分享链接
		map.put("wxurl", wxurl);
		// Message 100 with an empty map is sent to androidJsHandler before the image share message
		// 3 goes to shareHandler.
		androidJsHandler.sendMessage(androidJsHandler.obtainMessage(100,
				new HashMap<String, Object>()));
		shareHandler.sendMessage(shareHandler.obtainMessage(
				3, map));
	}

	//微信分享图片的特殊逻辑
	@JavascriptInterface
	public void shareImageWx(String image) {
		androidJsHandler.sendMessage(androidJsHandler.obtainMessage(100,
				new HashMap<String, Object>()));
		Runnable runnable = new ImagLoad(imageHandler, image,
				3);
		// run() is called directly, so the image load runs synchronously on the JavaScript bridge
		// thread and this call returns only after the load finishes.
		runnable.run();
	}

	/**
	 * 登陆界面事件
	 */
	@JavascriptInterface
	public void login(String username, String pwd) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("username", username);
		map.put("pwd", pwd);
		// Here what 101 means login; on shareHandler the same code means open.
		androidJsHandler.sendMessage(androidJsHandler
				.obtainMessage(101, map));
	}

	@JavascriptInterface
	public void wxlogin() {
		Map<String, Object> map = new HashMap<String, Object>();
		shareHandler.sendMessage(shareHandler
				.obtainMessage(102, map));
	}

	@JavascriptInterface
	public void outlogin() {
		Map<String, Object> map = new HashMap<String, Object>();
		shareHandler.sendMessage(shareHandler
				.obtainMessage(103, map));
	}



}
