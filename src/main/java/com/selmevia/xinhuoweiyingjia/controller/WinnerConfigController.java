/*
 * Loads configuration for a fixed account value with one POST request. The envelope is read first,
 * and only when it reports success is the body parsed again to pull out the nested winnerConfig
 * object, which becomes the envelope's data. An exception at any step, including a bad nested
 * object, is caught and returned as a failed envelope.
 */
package com.selmevia.xinhuoweiyingjia.controller;

import com.selmevia.xinhuoweiyingjia.Util.JsonSerializer;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.model.WinnerConfig;
import com.selmevia.xinhuoweiyingjia.network.NetResponseVO;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpRequest;

import org.json.JSONObject;

public class WinnerConfigController {
    /**
     * Fixed value sent with each config request. Because it is public and static, other classes
     * can read it without an instance.
     */
    public static final String account = "gh_000000000000";

    public WinnerConfigController() {

    }

    public BaseResponseInfo getWinnerconfig() {
        String url = SelmeviaHttpParam.getURLWinnerConfig(account);

        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        BaseResponseInfo responseInfo;
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();

            responseInfo = (BaseResponseInfo)JsonSerializer.deserializerToObj(responseBody, BaseResponseInfo.class);

            if (responseInfo.isSuccess()) {
                JSONObject jsonObject = new JSONObject(responseBody);

                // If winnerConfig is absent, data is left unset even on success, so callers must
                // not assume a WinnerConfig is attached.
                if (jsonObject.has("winnerConfig")) {
                    String strTmp = jsonObject.getString("winnerConfig");
                    WinnerConfig winnerConfig = (WinnerConfig)JsonSerializer.deserializerToObj(strTmp,
                            WinnerConfig.class);
                    responseInfo.setData(winnerConfig);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            responseInfo = new BaseResponseInfo();
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }

        return responseInfo;
    }
}
