/*
 * Pupil list screen. Its header's right-hand action opens the business-card URL in WebActivity,
 * and a pull-to-refresh view is wired up. On creation, a list task starts behind a loading dialog,
 * and the invite button fetches a share link for the WEIXIN_CIRCLE target. Both dialogs are kept
 * in the inherited progressDialog field.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.GetPupilsTask;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.GetReferenceTask;
import com.selmevia.xinhuoweiyingjia.activity.webclient.WebActivity;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;
import com.selmevia.xinhuoweiyingjia.push.PullToRefreshLayout;
import com.selmevia.xinhuoweiyingjia.push.PupilsPushListener;

public class MyPupilsActivity extends BaseActivity {
	private View shareBtn;
	public int totalPupils;

	private View.OnClickListener startPupilsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// The business-card URL is sent to WebActivity as the KEY_URL extra, the same key
			// MainActivity uses for web pages.
			Intent intent = new Intent(MyPupilsActivity.this, WebActivity.class);
			Bundle bundle = new Bundle();

			Log.i("startPupilsListener", SelmeviaHttpParam.getBusinessCard());

			String url = SelmeviaHttpParam.getBusinessCard();
			bundle.putString("KEY_URL", url);

			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_pupils);

		// The header instance isn't kept; it receives this activity, the title, the right-hand
		// label and the card listener.
		new HeaderActivity(this, "徒弟列表", "我的名片", startPupilsListener);

		PullToRefreshLayout layout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		layout.setOnRefreshListener(new PupilsPushListener());

		// The loading dialog is shown before the list task starts and is stored in the shared
		// progressDialog field.
		this.progressDialog=ProgressDialog.show(this, "", "加载中");
		GetPupilsTask getPupilsTask = new GetPupilsTask(this);
		getPupilsTask.execute();


		shareBtn = findViewById(R.id.btn_send_invite);
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new link task and replaces whatever dialog progressDialog held
				// with a new share-link dialog.
				GetReferenceTask getReferenceTask = new GetReferenceTask(MyPupilsActivity.this,SHARE_MEDIA.WEIXIN_CIRCLE);
				getReferenceTask.execute();
				progressDialog=ProgressDialog.show(MyPupilsActivity.this, "", "获取分享链接中");
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
