/*
 * Makes the tips overlay on MainActivity visible and moves the blurred image so that its centre
 * sits over the centre of the make-money text view. The on-screen rectangle is shifted up by the
 * status bar height from getStatusBarHeight to match the layout's frame.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.selmevia.xinhuoweiyingjia.R;

public class StartTips {

	/**
	 * 
	 * @param activity
	 *            当前需要设置的Activity
	 */
	public StartTips(MainActivity activity) {
		activity.findViewById(R.id.releativy_layout_tips).setVisibility(
				View.VISIBLE);
		TextView out = (TextView) activity
				.findViewById(R.id.textView7_make_money);
		Rect location = new Rect();
		out.getGlobalVisibleRect(location);

		// Example: a view centred at (540, 300) on screen with a 75 px status bar gives (540,
		// 225); an image of 200×100 then gets a left margin of 440 and a top margin of 175.
		int barh = getStatusBarHeight(activity);
		int rxc = location.centerX();
		int ryc = location.centerY() - barh;
		ImageView imageView = (ImageView) activity
				.findViewById(R.id.tips_blur);// 获取高斯模糊图片
		imageView.setAlpha(0.5f);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);// 创建layoutParams
		int iw = imageView.getWidth();
		int ih = imageView.getHeight();
		layoutParams.setMargins(rxc - iw / 2, ryc - ih / 2, 0, 0);
		imageView.setLayoutParams(layoutParams);// 设置中心
	}

	// 获取状态栏高度
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// Reads the internal status_bar_height dimen id by reflection. Any failure is printed
			// and the method returns 0, which leaves the centre unshifted.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
}
