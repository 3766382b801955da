/*
 * Runs on a worker thread: it opens the URL, decodes the stream into a bitmap and always posts
 * exactly one message back to the handler's thread.
 */
package com.selmevia.xinhuoweiyingjia.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * 下载 imageUrl 指向的图片，以 what 发给 handler；失败时消息里的图片为 null。
 */
public class ImagLoad implements Runnable {
	private Handler handler;
	private String imageUrl;
	private int what;

	public ImagLoad(Handler handler, String imageUrl, int what) {
		this.handler = handler;
		this.imageUrl = imageUrl;
		this.what = what;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			InputStream in = new URL(imageUrl).openStream();
			// decodeStream returns null for data it can't decode, so a null bitmap can also arrive
			// without any exception.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			Log.e("ImagLoad", String.valueOf(e.getMessage()));
		}
		// Sent outside the try, so the receiver hears back even after a bad URL or a network
		// error.
		handler.sendMessage(handler.obtainMessage(what, bitmap));
	}
}
