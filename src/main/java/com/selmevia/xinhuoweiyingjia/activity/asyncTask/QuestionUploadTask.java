/*
 * Sends the question text given as the first execute argument to UserController.uploadQuestion in
 * the background, then dismisses the MainActivity progress dialog. Only a failure is reported, as
 * a toast with the server message; success shows nothing.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selmevia.xinhuoweiyingjia.activity.MainActivity;
import com.selmevia.xinhuoweiyingjia.controller.UserController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;

public class QuestionUploadTask extends AsyncTask<String, Void, BaseResponseInfo>
{
    private MainActivity activity;
    private String question;
    public QuestionUploadTask(MainActivity context)
    {
        activity = context;
    }
    
    
    @Override
    protected BaseResponseInfo doInBackground(String... params)
    {
    	question = params[0];
        UserController userController = new UserController();
        BaseResponseInfo responseInfo = userController.uploadQuestion(question);
        Log.i("QuestionUploadTask", responseInfo.getCode() + responseInfo.getMessage());
        return responseInfo;
    }

    @Override
    protected void onPostExecute(BaseResponseInfo responseInfo)
    {
        // The dialog is dismissed whatever the result.
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        
        if(!responseInfo.isSuccess())
        {
            Toast.makeText(activity, responseInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
