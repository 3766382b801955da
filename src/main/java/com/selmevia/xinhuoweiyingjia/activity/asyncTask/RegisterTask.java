/*
 * Registers a user with phone, SMS check code and password, passed to execute in that order, plus
 * the device id from LoginTask.getIMEI. On success, the credentials and response are saved through
 * UIConstant.setUserInfo before any reporting.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.BaseActivity;
import com.selmevia.xinhuoweiyingjia.activity.RegisterDialog;
import com.selmevia.xinhuoweiyingjia.activity.RegisterSuccessDialog;
import com.selmevia.xinhuoweiyingjia.controller.UserController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;

public class RegisterTask extends AsyncTask<String, Void, BaseResponseInfo>
{
    private BaseActivity activity;
    private RegisterDialog dialog;
    private Handler handler;
    private String phone, passwd;
    
    public RegisterTask(Context context, RegisterDialog dialog)
    {
        // The context must be a BaseActivity, or the cast throws ClassCastException.
        this.activity = (BaseActivity) context;
        this.dialog = dialog;
    }
    public RegisterTask(Context context, Handler handler)
    {
        this.activity = (BaseActivity) context;
        this.handler = handler;
    }
    
    @Override
    protected BaseResponseInfo doInBackground(String... params)
    {
        // Phone and password are kept in fields for onPostExecute. The check code is used only for
        // this request.
        phone = params[0];
        String checkCode = params[1];
        passwd = params[2];
        UserController userController = new UserController();
        BaseResponseInfo responseInfo = userController.register(phone, checkCode, passwd, LoginTask.getIMEI(activity.getApplicationContext()));
        Log.i("RegisterTask", responseInfo.getCode() + responseInfo.getMessage());
        return responseInfo;
    }
    
    @Override
    protected void onPostExecute(BaseResponseInfo responseInfo)
    {
        if(responseInfo != null && responseInfo.isSuccess())
        {
            // Saved for both reporting paths, so a handler receiving the message finds the user
            // already stored.
            UIConstant.setUserInfo(phone, passwd, responseInfo);
        }

        // With a handler the result is posted as message 1, success or not. Built with the
        // register dialog, the task closes it and the progress itself.
        if (handler != null)
        {
            handler.sendMessage(handler.obtainMessage(1, responseInfo));
            return;
        }
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        if (responseInfo.isSuccess())
        {
            // The register dialog is closed before the success dialog is created.
            dialog.dismiss();
            new RegisterSuccessDialog(activity);
        }
        else
        {
            Toast.makeText(activity, responseInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
