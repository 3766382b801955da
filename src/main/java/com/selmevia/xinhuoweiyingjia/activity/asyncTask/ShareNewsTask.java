/*
 * Reports a shared article to the server. The article id is cut from the share URL of the
 * ReferenceInfo passed to execute and sent to UserController.shareWinnerArticle. onPostExecute
 * does nothing with the result.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.os.AsyncTask;

import com.selmevia.xinhuoweiyingjia.controller.UserController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.model.ReferenceInfo;

public class ShareNewsTask extends AsyncTask<ReferenceInfo, Void, BaseResponseInfo>
{
    @Override
    protected void onPreExecute()
    {

    }
    
    /**
     * Extracts the articleId query value. Example: for ...?linkId=7&articleId=42&x=1 the start
     * lands just past articleId= (10 characters), the next & ends the value, and 42 is returned.
     * When articleId is the last parameter, everything to the end is taken.
     */
    public static final String getNewsId(String shareUrl)
    {
        String newsId;
        
        int startIndex = shareUrl.indexOf("articleId=") + 10;
        
        int appIndex = shareUrl.indexOf("&", startIndex);
        
        if(appIndex > startIndex)
        {
            newsId = shareUrl.substring(startIndex, appIndex);
        }
        else
        {
            newsId = shareUrl.substring(startIndex);
        }
        return newsId;
    }
    
    @Override
    protected BaseResponseInfo doInBackground(ReferenceInfo... params)
    {
        BaseResponseInfo result = null;
        ReferenceInfo mReferenceInfo = params[0];
        // A null reference skips the request, and the task yields null.
        if(mReferenceInfo != null)
        {
            String shareUrl = mReferenceInfo.getShareUrl();
            //如：...mobileLinkBonus.do?linkId=xxx&articleId=xxx
            String newsId = getNewsId(shareUrl);
            UserController userController = new UserController();
            result = userController.shareWinnerArticle(newsId);
        }
        
        return result;
    }
    
    @Override
    protected void onPostExecute(BaseResponseInfo result)
    {
    }
}
