/*
 * Shows the "start earning" screen with three tappable rows. The download row opens
 * DownLoadActivity, while the article and shop rows share one listener that opens WebActivity. The
 * header is attached after setContentView so that its views can be found in this layout.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.activity.webclient.WebActivity;

public class BeginMoneyActivity extends BaseActivity {
	private RelativeLayout layout_download, layout_article, layout_shop;
	private View.OnClickListener softWareListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent=new Intent(BeginMoneyActivity.this,DownLoadActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * Both handled ids lead to the same action, and the bundle is attached with no extras put into
	 * it. A click from any other id starts nothing.
	 */
	private View.OnClickListener shareListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(BeginMoneyActivity.this,
					WebActivity.class);
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.layout_share_article:
			case R.id.layout_shop:
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.begin_make_money);
		// Must follow setContentView, because HeaderActivity looks up its back button, title and
		// main-page button in the layout just set.
		new HeaderActivity(this, "开始赚钱");
		layout_download = (RelativeLayout) findViewById(R.id.layout_download);
		layout_download.setOnClickListener(softWareListener);		
		layout_article = (RelativeLayout) findViewById(R.id.layout_share_article);		
		layout_article.setOnClickListener(shareListener);
		layout_shop = (RelativeLayout) findViewById(R.id.layout_shop);		
		layout_shop.setOnClickListener(shareListener);
	}

}
