/*
 * Sets a new password for a phone number using its SMS code, passing number, code and new password
 * from execute to UserController.retrievePassword. The optional SetCallback hears onPre before the
 * request, then onSuccess for response code 0 or onError with the server message.
 */
package com.selmevia.xinhuoweiyingjia.activity.asyncTask;

import android.os.AsyncTask;

import com.selmevia.xinhuoweiyingjia.controller.UserController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;

public class SetNewPwdTask extends AsyncTask<String, Void, BaseResponseInfo>
{

    private SetCallback callback;

    public SetNewPwdTask(SetCallback callback)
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

        // execute must receive all three strings in this order: number, code, new password.
        String mobileNo = params[0];
        String code = params[1];
        String pwd = params[2];

        UserController userController = new UserController();

        BaseResponseInfo mBaseResponseInfo = userController.retrievePassword(mobileNo, code, pwd);

        return mBaseResponseInfo;
    }

    @Override
    protected void onPostExecute(BaseResponseInfo result)
    {
        // A null callback still runs the request; only the reporting is skipped.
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

    public interface SetCallback
    {
        public void onSuccess();

        public void onError(String error);

        public void onPre();
    }
}
