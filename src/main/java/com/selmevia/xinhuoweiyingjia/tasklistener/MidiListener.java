/*
 * Turns ad-wall point callbacks into a notification, sent through SendNotification with the
 * ContextUtil instance.
 */
package com.selmevia.xinhuoweiyingjia.tasklistener;

import android.util.Log;

import com.selmevia.xinhuoweiyingjia.activity.ContextUtil;
import com.selmevia.xinhuoweiyingjia.activity.SendNotification;

import net.midi.wall.sdk.IAdWallEarnPointsNotifier;

public class MidiListener implements IAdWallEarnPointsNotifier {

	/**
	 * Counts every callback on this instance, skipped ones included.
	 */
	int count=0;
	@Override
	public void onEarnPoints(String appName, String adId, Integer points) {
		count++;
		// Zero-point calls 1 and 2 return early; a third zero-point call notifies with 0 points
		// and 3 callbacks.
		if (points==0&&count<3) {
			return;
		}
		String title="完成任务，获取积分";
		String content="完成米迪"+appName+"任务，获得"+points+"积分,已回调"+count+"次";
		Log.i("MidiListener---->title", title);
		Log.i("MidiListener---->content", content);
		new SendNotification().sendNotify(
				ContextUtil.getInstance(),
				title,
				content);
	
	}
	}
