/*
 * Pull-to-refresh listener for the main screen. A pull down re-runs the login with the stored user
 * info to reload it, and a pull up finishes at once without loading anything.
 */
package com.selmevia.xinhuoweiyingjia.push;

import android.content.Context;

import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.MainActivity;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.LoginTask;

/**
 * 主页下拉刷新事件监听器
 * 具体的刷新动作写在这里
 */
public class MainPushListener implements PullToRefreshLayout.OnRefreshListener {
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        Context context = pullToRefreshLayout.getContext();
        // The layout must sit in a MainActivity, or this cast throws ClassCastException.
        MainActivity activity = (MainActivity) context;
        // 重新登录以刷新用户信息
        LoginTask loginTask = new LoginTask(activity, pullToRefreshLayout);
        loginTask.execute(UIConstant.getUserInfo());

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        pullToRefreshLayout.loadmoreFinish(0);
    }
}
