/*
 * Callback for the cn.aow DListener interface. Each response param is logged as a trimmed string,
 * and then one fixed notification about earned points is posted through SendNotification, whatever
 * the params were; errors are only logged.
 */
package com.selmevia.xinhuoweiyingjia.tasklistener;

import android.util.Log;

import cn.aow.android.DListener;

import com.selmevia.xinhuoweiyingjia.activity.ContextUtil;
import com.selmevia.xinhuoweiyingjia.activity.SendNotification;

public class DuomengListener implements DListener {

	private static String TAG = "DuomengListener";

	@Override
	public void onResponse(Object... params) {
		for (Object param : params) {
			// Every param must be a non-null String, or the cast or the trim throws.
			String response =(String) param;
			Log.i(TAG,response.trim());
		}
        String title="完成任务，获取积分";
        String content="完成多盟任务，点击查看获得的积分信息";
        Log.i("DuomengListener---->title",title);
        Log.i("DuomengListener---->content",content);
        SendNotification sn=new SendNotification();
        sn.sendNotify(ContextUtil.getInstance(), title, content);
	}

	@Override
	public void onError(String errorMessage) {
		Log.e(TAG,errorMessage);
	}
	
}
