/*
 * Asks the server, through UserController, to send a password-recovery SMS code to the number
 * given as the first execute argument. The optional CodeCallback gets onPre before the request,
 * then onSuccess when the response code is 0 or onError with the server message otherwise.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.os.AsyncTask;

import com.selmevia.xinhuoweiyingjia.controller.UserController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;

public class SendVerifyCodeTask extends AsyncTask<String, Void, BaseResponseInfo>
{

    private CodeCallback callback;

    public SendVerifyCodeTask(CodeCallback callback)
    {
        super();
        this.callback = callback;
    }

    @Override
    protected void onPreExecute()
    {
        if (callback != null)
        {
            callback.onPre();
        }
    }

    @Override
    protected BaseResponseInfo doInBackground(String... params)
    {

        String mobileNo = params[0];

        UserController userController = new UserController();

        BaseResponseInfo mBaseResponseInfo = userController.sendRetrievePasswordSmsCode(mobileNo);

        return mBaseResponseInfo;
    }

    @Override
    protected void onPostExecute(BaseResponseInfo result)
    {
        // Only code 0 counts as success. Any other code, including a negative one, is an error.
        if (result.getCode() == 0)
        {
            if (callback != null)
            {
                callback.onSuccess();
            }
        }
        else
        {
            if (callback != null)
            {
                callback.onError(result.getMessage());
            }
        }
    }

    /**
     * AsyncTask calls onPreExecute and onPostExecute on the UI thread, so every callback method
     * runs there.
     */
    public interface CodeCallback
    {
        public void onSuccess();

        public void onError(String error);

        public void onPre();
    }
}
