/*
 * Wires the title bar of a screen whose layout is already set. It fills in the title, sets a back
 * button that needs two presses within two seconds, and shows or hides a main-page button by
 * constructor flag. showShareBtn swaps a share button in for the main-page button, and
 * hiddenShareBtn swaps it back. It is not an Activity, so callers just construct it, keeping it
 * only if they need the share methods.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selmevia.xinhuoweiyingjia.R;

public class HeaderActivity {
	private Activity activity;
	private View backBtn;
	private TextView titleView;
	private Button mainPageBtn;
	private View btn_share_head;
	private long exitTime = 0;
	private boolean showMainPageBtn;
	/**
	 * A press more than 2000 ms after the last recorded time shows a toast and records the time,
	 * while a press within 2000 ms calls onBackPressed. For example, presses at t and t+1500 leave
	 * the screen, but presses at t and t+2500 show the toast twice.
	 */
	private View.OnClickListener backBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(activity, "再按一次退出系统~",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				activity.onBackPressed();
			}
		}
	};
	private View.OnClickListener mainPageBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	};

	public HeaderActivity(Activity activity, String title) {
		this(activity, title, false);
	}

	/**
	 * The layout must already contain backBtn, app_title and mainPageBtn, since each found view is
	 * used straight away. When not requested, the button is made INVISIBLE, not GONE, so it still
	 * takes its place.
	 */
	public HeaderActivity(Activity activity, String title,
			boolean showMainPageBtn) {
		super();
		this.activity = activity;

		this.backBtn = activity.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(backBtnListener);

		this.titleView = (TextView) activity.findViewById(R.id.app_title);
		titleView.setText(title);

		this.mainPageBtn = (Button) activity.findViewById(R.id.mainPageBtn);
		this.mainPageBtn.setOnClickListener(mainPageBtnListener);

		this.showMainPageBtn = showMainPageBtn;
		if (showMainPageBtn) {
			this.mainPageBtn.setVisibility(View.VISIBLE);

		} else {
			this.mainPageBtn.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Does nothing when the layout has no btn_share_head or the listener is null. Otherwise a
	 * shown main-page button is set GONE so the share button takes its place.
	 */
	public void showShareBtn(View.OnClickListener shareListener) {
		btn_share_head = activity.findViewById(R.id.btn_share_head);
		if (btn_share_head != null && shareListener != null) {
			if (showMainPageBtn) {
				mainPageBtn.setVisibility(View.GONE);
			}
			btn_share_head.setVisibility(View.VISIBLE);
			btn_share_head.setOnClickListener(shareListener);
		}
	}

	public void hiddenShareBtn() {
		if (showMainPageBtn && mainPageBtn != null) {
			mainPageBtn.setVisibility(View.VISIBLE);
		}
		if (btn_share_head != null) {
			btn_share_head.setVisibility(View.GONE);
		}
	}

	/**
	 * Always shows the main-page button and replaces both its text and the default
	 * go-to-MainActivity listener with the caller's.
	 */
	public HeaderActivity(Activity activity, String title,
			String mainPageBtnText, View.OnClickListener listener) {
		this(activity, title, true);
		mainPageBtn.setText(mainPageBtnText);
		mainPageBtn.setOnClickListener(listener);
	}
}
