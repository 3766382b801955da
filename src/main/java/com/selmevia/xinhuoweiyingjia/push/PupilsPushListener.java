/*
 * Pull-to-refresh listener for the pupils list in MyPupilsActivity. A pull down starts
 * GetPupilsTask with true to reload the list. A pull up starts it with false only while the list
 * shows fewer rows than the activity's totalPupils; otherwise it shows a toast and ends loading.
 */
package com.selmevia.xinhuoweiyingjia.push;

import android.content.Context;
import android.widget.Toast;

import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.activity.MyPupilsActivity;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.GetPupilsTask;

/**
 * 我的学员下拉刷新事件监听器
 * 具体的刷新动作写在这里
 */
public class PupilsPushListener implements PullToRefreshLayout.OnRefreshListener {
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        Context context = pullToRefreshLayout.getContext();
        MyPupilsActivity activity = (MyPupilsActivity) context;
        // 获取我的学员列表
        GetPupilsTask getTask = new GetPupilsTask(activity, pullToRefreshLayout, true);
        getTask.execute();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作

        Context context = pullToRefreshLayout.getContext();
        MyPupilsActivity activity = (MyPupilsActivity) context;
        PullableListView listView = (PullableListView)activity.findViewById(R.id.puplis_lst);
        // A list without an adapter has nothing loaded yet, so loading more is refused.
        if(listView.getAdapter() ==null) {
            Toast.makeText(context, "没有了", Toast.LENGTH_LONG).show();
            pullToRefreshLayout.loadmoreFinish(0);
        }else if(listView.getAdapter().getCount()>=activity.totalPupils){
            Toast.makeText(context, "没有了", Toast.LENGTH_LONG).show();
            pullToRefreshLayout.loadmoreFinish(0);
        }else{
            GetPupilsTask getTask = new GetPupilsTask(activity, pullToRefreshLayout,false);
            getTask.execute();
        }
    }
}
