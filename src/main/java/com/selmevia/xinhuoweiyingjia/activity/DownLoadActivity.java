package com.selmevia.xinhuoweiyingjia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.selmevia.xinhuoweiyingjia.R;

/**
 * Channel list. All four rows share one listener, so a per-row action has to switch on the view
 * id.
 */
public class DownLoadActivity extends BaseActivity {
	private RelativeLayout layoutMidi, layoutYouMi, layoutDianle, layoutDuoMeng;
	private View.OnClickListener layoutDownloadListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_money_by_task);
		// This must run after setContentView, because the header binds views from this layout. The
		// leading space in the title is kept as written.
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
