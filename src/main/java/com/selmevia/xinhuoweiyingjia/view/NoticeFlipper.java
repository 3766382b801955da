/*
 * A ViewFlipper that rotates notice titles through at most two TextView children, rewriting the
 * text of whichever child comes up, so any number of titles can cycle through two views.
 * setContent stores matching title and link arrays and resets the index, and addNoticeView creates
 * the children. startFlipping and showNext fill the current child and advance the index, and
 * tapping a notice opens its link in WebActivity.
 */
package com.selmevia.xinhuoweiyingjia.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.activity.webclient.WebActivity;

public class NoticeFlipper extends ViewFlipper {
	private int curShowIndex = 0;

	public NoticeFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addNoticeView(int addcn) {
		int cn = getChildCount();
		// 最多允许有2个Notice
		if (cn < 2) {
			// Both counters move together so the cap of two holds: with one child and addcn of 3,
			// only one view is added.
			for (int i = 0; i < addcn && cn < 2; i++, cn++) {
				TextView tvNotice = (TextView) LayoutInflater.from(getContext())
						.inflate(R.layout.notice_item, null)
						.findViewById(R.id.tv_notice);
				tvNotice.setMovementMethod(LinkMovementMethod.getInstance());

				tvNotice.setTextColor(Color.parseColor("#ff999999"));
				tvNotice.setOnClickListener(itemClickLs);

				FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER);

				addView(tvNotice, fl);
			}
		}
	}

	CharSequence[] titles = null;
	private View.OnClickListener itemClickLs = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String link = (String) v.getTag();
			// The tag is set from links in startFlipping and showNext. Only http or https links
			// open WebActivity; other tags are ignored.
			if (link != null && URLUtil.isNetworkUrl(link)) {

				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				intent.setClass(getContext(), WebActivity.class);
				bundle.putString("KEY_URL", link);
				intent.putExtras(bundle);
				getContext().startActivity(intent);
			}
		}
	};

	private String[] links = null;

	public void setContent(CharSequence[] list, String[] links) {
		this.titles = list;
		this.links = links;
		curShowIndex = 0;
	}

	@Override
	public void startFlipping() {
		// This needs setContent to have run with non-empty titles and a links array at least as
		// long, and at least one child added, because the index wraps with a modulo by the title
		// count.
		TextView tvNotice = (TextView) getCurrentView();
		tvNotice.setText(titles[curShowIndex]);
		tvNotice.setTag(links[curShowIndex]);
		// The first flip shows the next notice, not this one again.
		curShowIndex = (curShowIndex + 1) % titles.length;
		super.startFlipping();
	}

	@Override
	public void showNext() {
		if (titles != null) {
			super.showNext();
			int len = titles.length;
			if (len > 0) {
				TextView tvNotice = (TextView) getCurrentView();
				tvNotice.setText(titles[curShowIndex]);
				tvNotice.setTag(links[curShowIndex]);
				// With 3 titles, startFlipping shows title 0, and each later showNext shows 1,
				// then 2, then 0 again as the index wraps.
				curShowIndex++;

				if (curShowIndex >= len) {
					curShowIndex = 0;
				}
			}
		}
	}

}
