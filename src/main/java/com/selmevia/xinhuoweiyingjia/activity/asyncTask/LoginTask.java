/*
 * Runs the login call off the UI thread with the phone and password passed to execute and the
 * device id from getIMEI, then stores the session through UIConstant on success. Four constructors
 * choose how the result is reported: plainly, to a handler, by closing a login dialog, or by
 * ending a pull-to-refresh.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.BaseActivity;
import com.selmevia.xinhuoweiyingjia.activity.webclient.WebActivity;
import com.selmevia.xinhuoweiyingjia.controller.UserController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;
import com.selmevia.xinhuoweiyingjia.push.PullToRefreshLayout;

/**
 * Logs in with the phone and password. With a loginHandler the result goes to it as message 1,
 * whether it succeeded or not; otherwise this task closes the progress dialog, the refresh and, on
 * success, the login dialog, which then opens the web home.
 */
public class LoginTask extends AsyncTask<String, Void, BaseResponseInfo>
{
	/**
	 * Set only by the refresh constructor. Its refresh ends with 0 on success and 1 on failure.
	 */
	private PullToRefreshLayout pullToRefreshLayout;

    private BaseActivity activity;
    /**
     * Written in doInBackground and read in onPostExecute for UIConstant.login. AsyncTask runs the
     * two calls in that order.
     */
    private String phone, passwd;
    private Handler loginHandler;
    private Dialog loginDialog;
    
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
        this.loginDialog = loginDialog;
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
        // The network is skipped only when phone and password are both empty. The failure then
        // carries a fixed message.
        if (UIConstant.isStringEmpty(params[0]) && UIConstant.isStringEmpty(params[1]))
        {
            responseInfo = new BaseResponseInfo();
            responseInfo.setSuccess(false);
            responseInfo.setMessage("您还未登录,请先登录");
        }
        else
        {
            phone = params[0];
            passwd = params[1];
            UserController userController = new UserController();
            // The device id is read through the application context. getIMEI returns an empty
            // string when reading it throws.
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
            // The session is saved before the handler is told, so a handler can read it from
            // UIConstant.
            UIConstant.login(phone, passwd, responseInfo);
            if (UIConstant.isFirstLogin())
            {
                UIConstant.setFirstLogin();
            }
        }
        if (loginHandler != null)
        {
            // The message's what is 1 and its obj is the response, which may be a failure. The
            // handler path skips the dialog, refresh and toast below.
            loginHandler.sendMessage(loginHandler.obtainMessage(1, responseInfo));
            return;
        }
        boolean success = responseInfo != null && responseInfo.isSuccess();
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        if (pullToRefreshLayout != null)
        {
            // Result code 0 for success, 1 for failure.
            pullToRefreshLayout.refreshFinish(success ? 0 : 1);
        }
        if (!success)
        {
            Toast.makeText(activity, responseInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
        else if (loginDialog != null)
        {
            // As MainActivity.onResume does for a stored login.
            loginDialog.dismiss();
            Intent intent = new Intent(activity, WebActivity.class);
            // The three entries of getUserInfo are passed to getURLHome in the same order.
            String[] user = UIConstant.getUserInfo();
            intent.putExtra("KEY_URL", SelmeviaHttpParam.getURLHome(user[0], user[1], user[2]));
            activity.startActivity(intent);
            // The current activity is finished so the web home replaces it.
            activity.finish();
        }
    }
    
    private final void setUserId(String memberId)
    {
    }
    
    /**
     * Reads the device id through TelephonyManager. Any exception, such as a SecurityException
     * when the permission is missing, is printed and leaves the empty string. getDeviceId itself
     * may also return null.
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
