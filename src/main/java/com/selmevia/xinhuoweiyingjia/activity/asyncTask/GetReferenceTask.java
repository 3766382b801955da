/*
 * Gets the share reference from GetReferenceController in the background unless one is already
 * cached, then builds a ShareSdk with that reference and the chosen share media. A null result
 * marks the cached path. A failed request shows its message and does not share.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.selmevia.xinhuoweiyingjia.activity.MyPupilsActivity;
import com.selmevia.xinhuoweiyingjia.activity.ShareSdk;
import com.selmevia.xinhuoweiyingjia.controller.GetReferenceController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.model.ReferenceInfo;

/**
 * Fetches the share reference once and caches it in the static referenceInfo for the rest of the
 * process, then opens the share panel with it.
 */
public class GetReferenceTask extends AsyncTask<String, Void, BaseResponseInfo>
{
    private Activity activity;
    private SHARE_MEDIA share_media;
    /**
     * Public and static, so it is shared by every task of this class. Once set, it is not cleared
     * here.
     */
    public static ReferenceInfo referenceInfo;
    
    public GetReferenceTask(Activity context, SHARE_MEDIA share_media)
    {
        activity = context;
        this.share_media = share_media;
    }
    
    
    @Override
    protected BaseResponseInfo doInBackground(String... params)
    {
    	BaseResponseInfo responseInfo = null;
        // The empty branch leaves responseInfo null, which makes onPostExecute share straight
        // away.
        if(referenceInfo != null)
        {
            
        }
        else
        {
        	GetReferenceController getReferenceController = new GetReferenceController();
            responseInfo = getReferenceController.getReference();
            Log.i("GetReferenceTask", responseInfo.getCode() + responseInfo.getMessage());
        }
        return responseInfo;
    }

    @Override
    protected void onPostExecute(BaseResponseInfo responseInfo)
    {
        // Only a MyPupilsActivity has its progress dialog dismissed here, and that dialog is used
        // without a null check.
        if(activity instanceof MyPupilsActivity)
        {
            ((MyPupilsActivity)activity).progressDialog.dismiss();
        }
        
        // 已有缓存的 referenceInfo 时不请求，结果为空
        if(responseInfo == null)
        {
            share();
            return;
        }
        
        if(!responseInfo.isSuccess())
        {
            Toast.makeText(activity, responseInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
        else
        {
        	if (activity instanceof MyPupilsActivity) {
				((MyPupilsActivity) activity).progressDialog.dismiss();
			}

			// The reference is cached before share() reads it from the static field, so the order
			// of these two lines matters.
			referenceInfo = (ReferenceInfo) responseInfo.getData();
			share();
        }
    }

    private void share()
    {
        // ShareSdk receives the social service obtained for the descriptor com.umeng.share. The
        // constructed object is not kept here.
        new ShareSdk(UMServiceFactory.getUMSocialService("com.umeng.share"), activity, referenceInfo, share_media);
    }
}
