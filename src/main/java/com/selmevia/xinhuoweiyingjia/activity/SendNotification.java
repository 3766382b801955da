/*
 * Each call posts a notification that opens IndexActivity, under a new id so that earlier
 * notifications stay in the list.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selmevia.xinhuoweiyingjia.R;

/**
 * Posts a notification that opens the app when tapped.
 */
public class SendNotification {
	private static final String CHANNEL_ID = "task";
	private static int notifyId = 0;

	public void sendNotify(Context context, String title, String content) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists updates that channel, so the single "task"
		// channel takes the latest title as its visible name; this needs API 26, as does the
		// builder.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
				NotificationManager.IMPORTANCE_DEFAULT));
		Intent intent = new Intent(context, IndexActivity.class);
		// Required because the context passed in may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
				.setContentText(content).setContentIntent(pendingIntent).setAutoCancel(true)
				.build();
		// notifyId is static and pre-incremented from 0, so ids run 1, 2, 3 across all instances;
		// reusing one id would replace the previous notification.
		manager.notify(++notifyId, notification);
	}
}
