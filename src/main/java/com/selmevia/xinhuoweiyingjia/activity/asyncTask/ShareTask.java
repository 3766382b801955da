/*
 * Fetches share info for the value passed to execute through VersionController. On success it
 * stores the info in UIConstant and inserts its shareappid as a row at the ContentProviderShare
 * URI.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.BaseActivity;
import com.selmevia.xinhuoweiyingjia.controller.VersionController;
import com.selmevia.xinhuoweiyingjia.db.ContentProviderShare;
import com.selmevia.xinhuoweiyingjia.model.ShareInfo;

public class ShareTask extends AsyncTask<String, Void, ShareInfo>
{
    private BaseActivity activity;
    private Handler handler;
    
    /**
     * The context must be a BaseActivity, as the cast requires.
     */
    public ShareTask(Context context)
    {
        this.activity =(BaseActivity) context;
    }

    @Override
    protected ShareInfo doInBackground(String... params)
    {
        VersionController versionController = new VersionController();
        ShareInfo shareInfo = versionController.getShareInfo(params[0]);
        return shareInfo;
    }
    
    @Override
    protected void onPostExecute(ShareInfo responseInfo)
    {
        // Nothing is stored or inserted on failure.
        if(responseInfo.isSuccess())
        {
            if(!UIConstant.isFirstShare())
            {
                UIConstant.setFirstShare();
            }
            UIConstant.setShareInfo(responseInfo);
            
            Uri insertUri = Uri.parse(ContentProviderShare.shareUri);
            ContentValues values = new ContentValues();

            values.put("shareappid", responseInfo.getShareappid());
            
            // The insert goes through the activity's ContentResolver to whichever provider handles
            // shareUri, with a single shareappid column.
            activity.getContentResolver().insert(insertUri, values);
        }
    }
}
