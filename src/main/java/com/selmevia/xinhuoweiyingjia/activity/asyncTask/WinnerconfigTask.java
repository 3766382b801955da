/*
 * Shows the main screen's scrolling notice list from a winner config: first from the cached copy
 * before the request, then from the fresh server reply. The background step fetches the config and
 * overwrites the cache on success, so the next run starts from the latest data. Both renders go
 * through initWinnerConfigView on the UI thread, which rebuilds the flipper's content from a JSON
 * notice list.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.activity.MainActivity;
import com.selmevia.xinhuoweiyingjia.controller.WinnerConfigController;
import com.selmevia.xinhuoweiyingjia.db.WinnerProvider;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.model.WinnerConfig;
import com.selmevia.xinhuoweiyingjia.view.NoticeFlipper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinnerconfigTask extends AsyncTask<String, Void, BaseResponseInfo> {
	private MainActivity activity;

	public WinnerconfigTask(MainActivity context) {
		this.activity = context;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the request, so cached notices appear without waiting for
		// the network.
		WinnerConfig wc = (WinnerConfig) WinnerProvider.as().loadCachedParcelableData(WinnerProvider.CACHE_KEY_WINNER_CONFIG);
		if (wc != null) {
			initWinnerConfigView(activity, wc);
		}
	}

	@Override
	protected BaseResponseInfo doInBackground(String... params) {
		WinnerConfigController configController = new WinnerConfigController();
		BaseResponseInfo responseInfo = configController.getWinnerconfig();
		Log.i("WinnerconfigTask", responseInfo.getCode() + responseInfo.getMessage());
		// Only a successful reply that carries data replaces the cache; a failure leaves the
		// previous copy in place.
		if (responseInfo.isSuccess()) {
			WinnerConfig wc = (WinnerConfig) responseInfo.getData();
			if (wc != null) {
				WinnerProvider.as().saveParcelableData2Cache(WinnerProvider.CACHE_KEY_WINNER_CONFIG, wc);
			}
		}
		return responseInfo;
	}

	@Override
	protected void onPostExecute(BaseResponseInfo responseInfo) {
		// On failure the view rendered from the cache in onPreExecute stays. A toast appears only
		// when the message is non-empty.
		if (!responseInfo.isSuccess()) {
			String err = responseInfo.getMessage();
			if (err != null && err.length() > 0) {
				Log.e("winnerconfig", err);
				Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
			}
		} else {
			WinnerConfig winnerConfig = (WinnerConfig) responseInfo.getData();
			initWinnerConfigView(activity, winnerConfig);
		}
	}

	private final void initWinnerConfigView(MainActivity activity,
			WinnerConfig winnerConfig) {
		// 公告滚动显示
		NoticeFlipper flipper_notice = (NoticeFlipper) activity
				.findViewById(R.id.flipper_notice);
		flipper_notice.setInAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.push_up_in));
		flipper_notice.setOutAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.push_up_out));

		// Expects a JSON array of objects, each with string fields title and link. For example,
		// [{"title":"A","link":"L"}] gives notices {A} and links {L}, one view per entry.
		String noticeList = winnerConfig.getNoticeLst();
		try {
			if (noticeList != null) {
				JSONArray jsarr = new JSONArray(noticeList);
				int len = jsarr.length();
				if(len > 0) {
					CharSequence[] notices = new CharSequence[len];
					String[] links = new String[len];
					// If any entry lacks title or link, the call throws before setContent, so the
					// flipper keeps its earlier content. A null or empty list also leaves it
					// unchanged.
					for(int i=0;i<len;i++) {
						JSONObject jo = jsarr.getJSONObject(i);
						String title = jo.getString("title");
						String link = jo.getString("link");
						notices[i] = title;
						links[i] = link;
					}
					if (flipper_notice.isFlipping()) {
						flipper_notice.stopFlipping();
					}
					flipper_notice.setContent(notices, links);
					flipper_notice.addNoticeView(len);
					flipper_notice.startFlipping();
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
