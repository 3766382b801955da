/*
 * Fetches the current member's referral information with a GET request and returns it inside a
 * response envelope. Any failure, including a parse error, is not thrown: it comes back as an
 * unsuccessful envelope that carries the exception message.
 */
package com.selmevia.xinhuoweiyingjia.controller;

import com.selmevia.xinhuoweiyingjia.Util.JsonSerializer;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.model.ReferenceInfo;
import com.selmevia.xinhuoweiyingjia.network.NetResponseVO;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpRequest;

/**
 * 获取推荐码信息
 * 
 */
public class GetReferenceController {
    public BaseResponseInfo getReference() {
        // 获取接口网址
        String url = SelmeviaHttpParam.getUrlShareReference(UIConstant.getMemberId());

        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        BaseResponseInfo responseInfo;
        try {
            httpRequest.setHeader("GET");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();
            // The same body is read twice, first as the status envelope and then as ReferenceInfo.
            // This means the reference fields are taken from the top level of the JSON rather than
            // from a nested key.
            responseInfo = (BaseResponseInfo) JsonSerializer.deserializerToObj(responseBody, BaseResponseInfo.class);
            ReferenceInfo referenceInfo = (ReferenceInfo) JsonSerializer.deserializerToObj(responseBody,
                    ReferenceInfo.class);
            responseInfo.setData(referenceInfo);
        } catch (Exception e) {
            e.printStackTrace();
            responseInfo = new BaseResponseInfo();
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }
        return responseInfo;
    }
}
