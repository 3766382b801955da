/*
 * Sends a notification showing the remaining point balance each time the offers SDK reports that
 * the balance changed.
 */
package com.selmevia.xinhuoweiyingjia.tasklistener;

import android.util.Log;

import com.selmevia.xinhuoweiyingjia.activity.ContextUtil;
import com.selmevia.xinhuoweiyingjia.activity.SendNotification;

import net.youmi.android.offers.PointsChangeNotify;

public class YouMiListener implements PointsChangeNotify {
	 @Override
	        public void onPointBalanceChange(int restPoint) {
		 Log.i("YouMiListener---->onPointBalanceChange: ", String.valueOf(restPoint));
	                String title="完成任务，获取积分";
	        		// restPoint is the balance after the change, not the points earned. No zero
	        		// check or counting is applied here.
	        		String content="完成有米任务，积分余额为"+restPoint+"点击查看获得的积分信息";	       
	        		new SendNotification().sendNotify(
	        				ContextUtil.getInstance(),
	        				title,
	        				content);
	 }
}
