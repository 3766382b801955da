package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.BaseActivity;
import com.selmevia.xinhuoweiyingjia.controller.UserController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.push.PullToRefreshLayout;

/**
 * Logs in with the phone and password and posts the result to loginHandler as message 1, whether
 * it succeeded or not.
 */
public class LoginTask extends AsyncTask<String, Void, BaseResponseInfo>
{
	private PullToRefreshLayout pullToRefreshLayout;

    private BaseActivity activity;
    private String phone, passwd;
    private Handler loginHandler;
    
    public LoginTask(BaseActivity context)
    {
        activity = context;
        pullToRefreshLayout = null;
    }
    
    public LoginTask(BaseActivity context, Handler loginHandler)
    {
        activity = context;
        pullToRefreshLayout = null;
        this.loginHandler = loginHandler;
    }
    
    public LoginTask(BaseActivity context, Dialog loginDialog)
    {
        activity = context;
        pullToRefreshLayout = null;
    }
    
    
    public LoginTask(BaseActivity context, PullToRefreshLayout pullToRefreshLayout)
    {
        activity = context;
        this.pullToRefreshLayout = pullToRefreshLayout;
    }
    
    @Override
    protected void onPreExecute()
    {
    }
    
    @Override
    protected BaseResponseInfo doInBackground(String... params)
    {
        BaseResponseInfo responseInfo;
        // The request is skipped only when both the phone and the password are empty. If just one
        // is empty, the request still goes out.
        if (UIConstant.isStringEmpty(params[0]) && UIConstant.isStringEmpty(params[1]))
        {
            responseInfo = new BaseResponseInfo();
            responseInfo.setSuccess(false);
            responseInfo.setMessage("您还未登录,请先登录");
        }
        else
        {
            // The phone and password are kept in fields so onPostExecute can store them after a
            // successful login.
            phone = params[0];
            passwd = params[1];
            UserController userController = new UserController();
            // The device IMEI is sent with the login. It is empty when the telephony service
            // cannot be read.
            responseInfo = userController.login(phone, passwd, getIMEI(activity.getApplicationContext()));
            Log.i("LoginTask", responseInfo.getCode() + responseInfo.getMessage());
        }
        return responseInfo;
    }
    
    @Override
    protected void onPostExecute(BaseResponseInfo responseInfo)
    {
        if (responseInfo != null && responseInfo.isSuccess())
        {
            UIConstant.login(phone, passwd, responseInfo);
            // The first-login flag is set once, on the first successful login.
            if (UIConstant.isFirstLogin())
            {
                UIConstant.setFirstLogin();
            }
        }
        // Only the Handler constructor sets loginHandler, and this line depends on it.
        loginHandler.sendMessage(loginHandler.obtainMessage(1, responseInfo));
    }
    
    private final void setUserId(String memberId)
    {
    }
    
    /**
     * Returns the device IMEI, or an empty string if the telephony lookup throws. getDeviceId
     * itself can return null.
     */
    public static final String getIMEI(Context context)
    {
        String imei = "";
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return imei;
    }
}
