/*
 * Lists four offer-wall channels on one screen, and every row's click goes to a single listener
 * that picks the SDK wall to open by the clicked view id. The Midi, YouMi and Duomeng walls get a
 * new listener object from the tasklistener package on each click. The Dianle wall is shown with
 * only the activity.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dianle.DianleWall;
import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.tasklistener.DuomengListener;
import com.selmevia.xinhuoweiyingjia.tasklistener.MidiListener;
import com.selmevia.xinhuoweiyingjia.tasklistener.YouMiListener;

import cn.aow.android.DOffersWall;
import net.midi.wall.sdk.AdWall;
import net.youmi.android.offers.OffersWall;

public class DownLoadActivity extends BaseActivity {
	private RelativeLayout layoutMidi, layoutYouMi, layoutDianle, layoutDuoMeng;
	/**
	 * One listener serves all four rows, so adding a channel means registering its layout in
	 * onCreate and adding a case here. An unmatched id does nothing.
	 */
	private View.OnClickListener layoutDownloadListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_midi:
				AdWall.showAppOffers(DownLoadActivity.this, new MidiListener());
				break;
			case R.id.layout_youmi:
				OffersWall.show(DownLoadActivity.this, new YouMiListener());
				break;
			case R.id.layout_dianle:
				DianleWall.show(DownLoadActivity.this);
				break;
			case R.id.layout_duomeng:
				DOffersWall.show(DownLoadActivity.this, new DuomengListener());
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_money_by_task);
		// Called after setContentView so the header views exist in the make_money_by_task layout.
		new HeaderActivity(this, " 应用渠道");
		layoutMidi = (RelativeLayout) findViewById(R.id.layout_midi);
		layoutMidi.setOnClickListener(layoutDownloadListener);
		layoutYouMi = (RelativeLayout) findViewById(R.id.layout_youmi);
		layoutYouMi.setOnClickListener(layoutDownloadListener);
		layoutDianle = (RelativeLayout) findViewById(R.id.layout_dianle);
		layoutDianle.setOnClickListener(layoutDownloadListener);
		layoutDuoMeng = (RelativeLayout) findViewById(R.id.layout_duomeng);
		layoutDuoMeng.setOnClickListener(layoutDownloadListener);

	}

}
