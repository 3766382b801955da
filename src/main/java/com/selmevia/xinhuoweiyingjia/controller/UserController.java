/*
 * Wraps the member-account HTTP calls: verification codes, registration, login, the referred-user
 * list, feedback, password recovery, article-share logging and fetching app keys. Each request
 * method builds its URL through SelmeviaHttpParam, sends it with SelmeviaHttpRequest, and the
 * calling thread waits for getResponse. Methods returning BaseResponseInfo catch every Exception
 * and turn it into an unsuccessful envelope with the exception message, so callers check isSuccess
 * instead of handling exceptions. getPupils also stores a total in an instance field that is read
 * later through getWinnerDiscipleAmout, so that getter only means something after a successful
 * getPupils on the same instance. getcurrentWXkey returns nothing and writes into static SdkKeys
 * fields.
 */
package com.selmevia.xinhuoweiyingjia.controller;

import android.util.Log;

import com.selmevia.xinhuoweiyingjia.Util.JsonSerializer;
import com.selmevia.xinhuoweiyingjia.Util.SdkKeys;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.model.Disciple;
import com.selmevia.xinhuoweiyingjia.network.NetResponseVO;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理所有与"用户个人"有关的业务<br>
 * 
 * 
 */
public class UserController {
    /**
     * Total reported by the last successful getPupils. It stays 0 until then, and a failed call
     * leaves the earlier value in place because the catch block does not reset it.
     */
    private int winnerDiscipleAmout = 0; // 一共有多少徒弟

    public UserController() {

    }

    /**
     * 校验手机
     * 
     * @param mobile
     *            手机号---登录用的用户名
     * @return 结果
     */
    public BaseResponseInfo getVerifyCode(String mobile) {
        String url = SelmeviaHttpParam.getURLVerifyMobile(mobile);

        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        BaseResponseInfo responseInfo;
        try {
            // This request uses GET, unlike the POST used by every other request in this class.
            httpRequest.setHeader("GET");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();
            // The server's success flag and message are passed through as they arrive; nothing
            // beyond the envelope is read from this body.
            responseInfo = (BaseResponseInfo) JsonSerializer.deserializerToObj(responseBody, BaseResponseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            responseInfo = new BaseResponseInfo();
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }
        return responseInfo;
    }

    /**
     * 注册信息返回
     * 
     * @param mobile
     *            注冊賬號
     * @param checkCode
     *            驗證碼
     * @param passwd
     *            密碼
     * @param imei
     *            手机imei號
     * @return 返回網絡返回值
     */
    public BaseResponseInfo register(final String mobile, final String checkCode, String passwd, String imei) {
        String url = SelmeviaHttpParam.getURLRegister(mobile, checkCode, passwd, imei);

        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        BaseResponseInfo responseInfo;
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();

            responseInfo = (BaseResponseInfo)JsonSerializer.deserializerToObj(responseBody, BaseResponseInfo.class);

        } catch (Exception e) {
            e.printStackTrace();
            responseInfo = new BaseResponseInfo();
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }
        return responseInfo;
    }

    /**
     * 登录操作
     * 
     * @param mobile
     *            用户名
     * @param passwd
     *            密码
     * @param imei
     *            手机的唯一标示
     * @return 返回内容
     */
    public BaseResponseInfo login(final String mobile, String passwd, String imei) {
        String url = SelmeviaHttpParam.getURLLogin(mobile, passwd, imei);

        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        BaseResponseInfo responseInfo;
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();

            responseInfo = (BaseResponseInfo)JsonSerializer.deserializerToObj(responseBody, BaseResponseInfo.class);

            // On a reported success the body is parsed once more with org.json. If that parse
            // throws, the catch below replaces the result with a failed envelope, so success is
            // only returned when the body is valid JSON object text.
            if (responseInfo.isSuccess()) {
                // 校验返回内容是合法的 JSON
                new JSONObject(responseBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseInfo = new BaseResponseInfo();
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }
        return responseInfo;
    }

    /**
     * Returns the count saved by the most recent successful getPupils, so read it only after that
     * request has completed.
     */
    public int getWinnerDiscipleAmout() {
        return winnerDiscipleAmout;
    }

    /**
     * 獲取徒弟信息
     * 
     * @return 返回内容
     */
    public BaseResponseInfo getPupils(final int pageIndex) {
        // pageIndex goes straight into the URL next to the current member id. This method neither
        // checks its range nor knows the page size.
        String url = SelmeviaHttpParam.getWinnerDisciples(UIConstant.getMemberId(), pageIndex);

        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        BaseResponseInfo responseInfo;
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();
            responseInfo = (BaseResponseInfo)JsonSerializer.deserializerToObj(responseBody, BaseResponseInfo.class);

            if (responseInfo.isSuccess()) {
                JSONObject jsonObject = new JSONObject(responseBody);
                // A successful body without the count key resets the total to 0 rather than
                // keeping the previous page's value.
                winnerDiscipleAmout = jsonObject.has("winnerDiscipleAmout") ? jsonObject.getInt("winnerDiscipleAmout")
                        : 0;
                // Without a disciples key setData is never called, so callers cannot count on a
                // list being present even when isSuccess is true.
                if (jsonObject.has("disciples")) {
                    // getString returns the array as JSON text, which is then deserialized on its
                    // own into a list of Disciple objects.
                    String strTmp = jsonObject.getString("disciples");
                    List<Disciple> discipleList = (List<Disciple>) JsonSerializer.deserializerToLst(strTmp, Disciple.class);
                    responseInfo.setData(discipleList);
                }
            }
        } catch (Exception e) {
            // String.valueOf turns an exception with no message into the text "null", so the log
            // call never receives a null string.
            Log.e("error", String.valueOf(e.getMessage()));
            responseInfo = new BaseResponseInfo();
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }
        return responseInfo;
    }

    /**
     * 上传建议问题
     * 
     * @param question
     *            问题内容
     * @return 返回内容
     */
    public BaseResponseInfo uploadQuestion(String question) {
        // The question text goes to the URL builder together with the current member id, with no
        // length or empty check here.
        String url = SelmeviaHttpParam.getURLAdvice(UIConstant.getMemberId(), question);

        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        BaseResponseInfo responseInfo;
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();
            responseInfo = (BaseResponseInfo) JsonSerializer.deserializerToObj(responseBody, BaseResponseInfo.class);
        } catch (Exception e) {
            Log.e("error", String.valueOf(e.getMessage()));
            responseInfo = new BaseResponseInfo();
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }

        return responseInfo;
    }

    /**
     * 申请找回密码短信验证码
     * 
     * @param mobileNo
     *            手机号
     * @return 返回内容
     */
    public BaseResponseInfo sendRetrievePasswordSmsCode(String mobileNo) {
        String url = SelmeviaHttpParam.getChangePwdVerifyCodeUrl(mobileNo);
        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        BaseResponseInfo responseInfo;
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();
            responseInfo = (BaseResponseInfo) JsonSerializer.deserializerToObj(responseBody, BaseResponseInfo.class);
        } catch (Exception e) {
            // This failure path and those of the two password-recovery methods below also set code
            // -1 alongside the success flag; the other failure paths in this class set only the
            // flag and message.
            e.printStackTrace();
            responseInfo = new BaseResponseInfo();
            responseInfo.setCode(-1);
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }
        return responseInfo;
    }

    /**
     * 校验密码找回的短信
     * 
     * @param mobileNo
     *            手机号
     * @param code
     *            验证码
     * @return 返回内容
     */
    public BaseResponseInfo verifySmsCheckcode(String mobileNo, String code) {
        String url = SelmeviaHttpParam.getVerifySmsCheckcodeUrl(mobileNo, code);
        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        BaseResponseInfo responseInfo;
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();
            // This body is not read as an envelope; the result is built here from the pass field
            // alone.
            responseInfo = new BaseResponseInfo();

            JSONObject jsonObject = new JSONObject(responseBody);
            // Only the text true, in any letter case, counts as a match: "TRUE" passes, while
            // "false" or "1" fail. A missing pass key makes getString throw, and the catch turns
            // that into a failure with code -1.
            if (jsonObject.getString("pass").equalsIgnoreCase("true")) {
                responseInfo.setCode(0);
                responseInfo.setSuccess(true);
            } else {
                responseInfo.setCode(-1);
                responseInfo.setSuccess(false);
                responseInfo.setMessage("验证码错误！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseInfo = new BaseResponseInfo();
            responseInfo.setCode(-1);
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }
        return responseInfo;
    }

    /**
     * 找回密码
     * 
     * @param mobileNo
     *            手机号
     * @param code
     *            验证码
     * @param password
     *            新密码
     * @return 返回的内容
     */
    public BaseResponseInfo retrievePassword(String mobileNo, String code, String password) {
        // The SMS code is sent again with the new password. This method shares no state with
        // verifySmsCheckcode and does not depend on it having been called first.
        String url = SelmeviaHttpParam.getWinnerRetrievePasswordUrl(mobileNo, code, password);
        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        BaseResponseInfo responseInfo;
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();
            responseInfo = (BaseResponseInfo) JsonSerializer.deserializerToObj(responseBody, BaseResponseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            responseInfo = new BaseResponseInfo();
            responseInfo.setCode(-1);
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }
        return responseInfo;
    }

    /**
     * 记录客户端分享文章
     * 
     * @param newsId
     *            文章ID
     * @return 返回内容
     */
    public BaseResponseInfo shareWinnerArticle(String newsId) {
        // Records the share against the current member id and passes the server's envelope back
        // unchanged.
        String url = SelmeviaHttpParam.getShareWinnerArticleUrl(UIConstant.getMemberId(), newsId);
        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        BaseResponseInfo responseInfo;
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();
            responseInfo = (BaseResponseInfo) JsonSerializer.deserializerToObj(responseBody, BaseResponseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            responseInfo = new BaseResponseInfo();
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }
        return responseInfo;
    }

    /**
     * 获取当前Key，存入 SdkKeys
     */
    public void getcurrentWXkey() {
        String url = SelmeviaHttpParam.getcurrentWXkeyUrl();
        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();
            JSONObject jsonObject = new JSONObject(responseBody);
            // A missing appIdList key throws here, before SdkKeys is touched, so on any failure
            // the previous key values remain.
            JSONArray jsonArray = jsonObject.getJSONArray("appIdList");
            String wxkey = "";
            String wxkeysport = "";
            // Only the first two entries are used: index 0 becomes the app id, index 1 becomes the
            // secret, and any further entries are ignored. With a one-element list such as ["a"],
            // the id becomes "a" and the secret becomes the empty string.
            for (int i = 0; i < jsonArray.length(); i++) {
                String appId = jsonArray.get(i).toString();
                if (i == 0) {
                    wxkey = appId;
                }
                if (i == 1) {
                    wxkeysport = appId;
                }
            }

            // These are static fields, so the new values apply to every later reader of SdkKeys,
            // not just this controller. They are assigned only after the loop has finished.
            SdkKeys.WX_SDK_APPID = wxkey;
            SdkKeys.WX_SDK_APPSECRET = wxkeysport;
        } catch (Exception e) {
            // Failures are only printed, so the caller cannot tell whether the keys were
            // refreshed.
            e.printStackTrace();
        }
    }
}
