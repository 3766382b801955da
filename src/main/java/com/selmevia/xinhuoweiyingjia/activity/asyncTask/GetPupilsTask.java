/*
 * Loads one page of the user's pupils on a background thread through UserController and shows them
 * in the activity's pupil list; on success the activity is cast to MyPupilsActivity. The page to
 * load is the static pageIndex: the one-argument constructor resets it to 0, the pull-to-refresh
 * constructor resets it on pull-down and increments it for load-more, and onPostExecute decrements
 * it when a load-more fails. On success the total is stored in the activity, an empty first page
 * shows the no-pupils tip, and any other page replaces or extends the list of the nested
 * PupilsAdapter. doSuccessLayout then closes whichever refresh or load-more gesture started the
 * task.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.BaseActivity;
import com.selmevia.xinhuoweiyingjia.activity.MyPupilsActivity;
import com.selmevia.xinhuoweiyingjia.controller.UserController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.model.Disciple;
import com.selmevia.xinhuoweiyingjia.push.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class GetPupilsTask extends AsyncTask<String, Void, BaseResponseInfo>
{
    /**
     * Null for a first load. When set, the task closes its gesture and reuses an adapter already
     * on the list.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * True for a pull-down refresh (page 0, list replaced), false for load-more (next page, list
     * appended).
     */
    private boolean isPullDown = false;
    
    /**
     * Its progressDialog is dismissed when the result arrives. On success it must be a
     * MyPupilsActivity because of the cast.
     */
    private BaseActivity activity;
    /**
     * This field is static, so every instance shares the same page counter and it carries over
     * between tasks. Each constructor moves it before doInBackground reads it, and a failed
     * load-more moves it back.
     */
    private static int pageIndex = 0 ;
    /** Static like pageIndex, so the adapter of the first load shows the amount of the latest. */
    private static double winnerDiscipleAmout;
    
    /**
     * First load: restarts paging at page 0. With no refresh layout, a non-empty result always
     * installs a new adapter.
     */
    public GetPupilsTask(BaseActivity context)
    {
        activity = context;
        pageIndex = 0 ;
        isPullDown = false;
    }
    public GetPupilsTask(BaseActivity context, PullToRefreshLayout pullToRefreshLayout, boolean isPullDown)
    {
        activity = context;
        this.pullToRefreshLayout = pullToRefreshLayout;
        this.isPullDown = isPullDown;
        
        // Example: after a first load and two load-mores pageIndex is 2, and a pull-down sets it
        // back to 0.
        if(isPullDown)
        {
            pageIndex = 0;
        }
        else
        {
            pageIndex ++;
        }
    }
    
    
    @Override
    protected BaseResponseInfo doInBackground(String... params)
    {
        UserController userController = new UserController();
        // The static pageIndex is read here on the worker thread, so the page requested is the one
        // the constructor set.
        BaseResponseInfo responseInfo = userController.getPupils(pageIndex);
        // The controller's amount is divided by 100.0. For example, 250 becomes 2.5, which the
        // adapter shows as +2.50元.
        winnerDiscipleAmout = userController.getWinnerDiscipleAmout()/100.0;
        Log.i("GetPupilsTask", responseInfo.getCode() + responseInfo.getMessage());
        return responseInfo;
    }

    @Override
    protected void onPostExecute(BaseResponseInfo responseInfo)
    {
        // The dialog is dismissed for every result, before success is checked.
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        
        if(!responseInfo.isSuccess())
        {
            // Only a failed load-more steps the counter back, so the next load-more asks for the
            // same page again. For example, from 2 the constructor moves to 3, the failure returns
            // it to 2, and the next load-more asks for 3 again.
            if (pullToRefreshLayout != null && !isPullDown)
            {
                pageIndex--;
            }
            // The gesture is closed on failure too, before the message is shown.
            doSuccessLayout();
            Toast.makeText(activity, responseInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
        else
        {
            ((MyPupilsActivity)activity).totalPupils = responseInfo.getTotal();
            // The response data is cast unchecked to a list of Disciple.
            List<Disciple> discipleList = (List<Disciple>)responseInfo.getData();
            // The tip appears only when page 0 is empty. An empty later page falls through to the
            // adapter branch and appends nothing.
            if(pageIndex == 0 && discipleList.size() == 0)
            {
                activity.findViewById(R.id.layout_no_puplis_tip).setVisibility(View.VISIBLE);
                Toast.makeText(activity, "您还没有徒弟，请先收徒", Toast.LENGTH_SHORT).show();
                doSuccessLayout();
            }
            else
            {
                activity.findViewById(R.id.layout_no_puplis_tip).setVisibility(View.GONE);

                ListView pupilsLst = (ListView) activity.findViewById(R.id.puplis_lst);

                // A refresh or load-more updates the PupilsAdapter of an earlier load; a first load,
                // or a refresh after a first load that found no pupils, installs one.
                if (pullToRefreshLayout != null && pupilsLst.getAdapter() != null)
                {
                    // 已初始化过一次,刷新数据
                    PupilsAdapter adapter = (PupilsAdapter) pupilsLst.getAdapter();
                    if(isPullDown)
                    {
                        // A pull-down swaps in the new page-0 list, dropping every page loaded
                        // before.
                        adapter.discipleList = discipleList;
                    }
                    else
                    {
                        // Load-more appends in place to the list the adapter already holds.
                        adapter.discipleList.addAll(discipleList);
                    }
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    pupilsLst.setAdapter(new PupilsAdapter(activity, discipleList));
                }
                doSuccessLayout();
            }
        }
    }

    /**
     * Ends the gesture matching isPullDown with result 0. Does nothing when the task has no
     * refresh layout.
     */
    private void doSuccessLayout()
    {
        if(pullToRefreshLayout != null)
        {
            if(isPullDown)
            {
                pullToRefreshLayout.refreshFinish(0);
            }
            else
            {
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }
    }

    /**
     * Row adapter for pupils. Each row shows the name, the invite date, the shared amount and an
     * avatar.
     */
    class PupilsAdapter extends BaseAdapter
    {

        /**
         * The constructor turns null into an empty list. onPostExecute writes this field directly.
         */
        List<Disciple> discipleList;
        Context mContext;

        class ViewHolder
        {
            ImageView iv_head;
            
            TextView pupilsName;
            TextView pupilsCreateTime;
            TextView pupilsProfitAmount;
        }

        PupilsAdapter(Context context, List<Disciple> discipleLst)
        {
            this.mContext = context;
            this.discipleList = discipleLst == null ? new ArrayList<Disciple>() : discipleLst;
        }

        /**
         * Copies the given list, with null becoming empty, so later changes to the caller's list
         * do not reach the adapter.
         */
        public void update(List<Disciple> discipleLst)
        {
            this.discipleList = new ArrayList<Disciple>(discipleLst == null ? new ArrayList<Disciple>() : discipleLst);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return discipleList.size();
        }

        @Override
        public Disciple getItem(int position)
        {
            return discipleList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // Rows are recycled. A view is inflated and its children cached in a ViewHolder tag
            // only when the list passes no view to reuse.
            if (view == null)
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.pupil_item, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                viewHolder.pupilsName = (TextView) view.findViewById(R.id.pupils_name);
                viewHolder.pupilsCreateTime = (TextView) view.findViewById(R.id.pupil_create_time);
                viewHolder.pupilsProfitAmount = (TextView) view.findViewById(R.id.pupils_profit_amount);
                view.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) view.getTag();
            }
            
            Disciple disciple = discipleList.get(position);
            viewHolder.pupilsName.setText(disciple.getName());
            String date = disciple.getInviteDate();
            if(date != null)
            {
                // Keeps the first 11 characters. For a value shaped like yyyy-MM-dd HH:mm:ss that
                // is yyyy-MM-dd plus the following space.
                date = date.substring(0, 11);
            }
            viewHolder.pupilsCreateTime.setText(date);
            // Every row shows the same static amount, not a per-pupil value.
            viewHolder.pupilsProfitAmount.setText("+" + String.format("%.2f", winnerDiscipleAmout) + "元");
            String headurl = disciple.getHeadurl();
            
            if(headurl != null)
            {
                ImageLoader mImageLoader = ImageLoader.getInstance();
                // ImageLoader loads the avatar asynchronously with the shared default display
                // options.
                mImageLoader.displayImage(headurl, viewHolder.iv_head, UIConstant.getDefaultDisplayImageOptions());
            }
            return view;
        }
    }
}
