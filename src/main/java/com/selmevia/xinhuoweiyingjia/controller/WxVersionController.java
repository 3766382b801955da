/*
 * Sends an authorization code, together with the member credentials stored through UIConstant, to
 * the login endpoint by POST and returns the deserialized WxLoginInfo. Errors come back as an
 * unsuccessful WxLoginInfo carrying the exception message rather than as exceptions.
 */
package com.selmevia.xinhuoweiyingjia.controller;

import com.selmevia.xinhuoweiyingjia.Util.JsonSerializer;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.model.WxLoginInfo;
import com.selmevia.xinhuoweiyingjia.network.NetResponseVO;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpRequest;

public class WxVersionController {

    public WxVersionController() {

    }

    /**
     * 登录获得信息
     * 
     * @param code
     *            微信授权码
     * @return 登录信息
     */
    public WxLoginInfo wxlogin(String code) {
        // 先取会员中心的用户名和密码
        String[] userinfo = UIConstant.getUserInfo();
        String username = "";
        String password = "";
        // When no stored user info exists, both credentials are sent as empty strings and the
        // request still goes out. When it exists, index 0 is the user name and index 1 is the
        // password.
        if (userinfo != null) {
            username = userinfo[0];
            password = userinfo[1];
        }
        String url = SelmeviaHttpParam.getUrlWxLogin(code, username, password);

        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        WxLoginInfo responseInfo;
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();
            // The body maps directly onto WxLoginInfo, which also holds the success flag and
            // message checked by callers.
            responseInfo = (WxLoginInfo) JsonSerializer.deserializerToObj(responseBody, WxLoginInfo.class);

        } catch (Exception e) {
            e.printStackTrace();
            responseInfo = new WxLoginInfo();
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }
        return responseInfo;
    }

}
