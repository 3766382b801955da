/*
 * Fetches app version details and share details from the server with POST requests. Each response
 * is deserialized straight into its own model type rather than the generic envelope. Neither
 * method throws: an exception yields a new model object marked unsuccessful with the exception
 * message, so callers check isSuccess before using other fields. The class holds no state, so one
 * instance can serve both calls.
 */
package com.selmevia.xinhuoweiyingjia.controller;

import com.selmevia.xinhuoweiyingjia.Util.JsonSerializer;
import com.selmevia.xinhuoweiyingjia.model.ShareInfo;
import com.selmevia.xinhuoweiyingjia.model.VersionInfo;
import com.selmevia.xinhuoweiyingjia.network.NetResponseVO;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpRequest;

public class VersionController {
    public VersionController() {

    }

    /**
     * 从接口获得版本信息
     * 
     * @return 版本信息
     */
    public VersionInfo getVersionInfo() {
        String url = SelmeviaHttpParam.getURLVersion();

        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        VersionInfo responseInfo;
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();
            // The whole body maps onto VersionInfo, which carries the success flag and message
            // along with its own fields, so no second parse is needed.
            responseInfo = (VersionInfo) JsonSerializer.deserializerToObj(responseBody, VersionInfo.class);

        } catch (Exception e) {
            e.printStackTrace();
            responseInfo = new VersionInfo();
            responseInfo.setSuccess(false);
            responseInfo.setMessage(e.getMessage());
        }
        return responseInfo;

    }
    
    /**
     * 获取应用分享信息
     * @param sharePkg 分享包
     * @return 应用分享信息
     */
    public ShareInfo getShareInfo(String sharePkg){
    	// sharePkg is handed to the URL builder without any null or empty check in this method.
    	String url = SelmeviaHttpParam.getURLShareInfo(sharePkg);
    	
    	SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
    	ShareInfo responseInfo;
    	try{
    		httpRequest.setHeader("POST");
    		NetResponseVO responseVO = httpRequest.getResponse();
            String responseBody = responseVO.getResponseBody();
            responseInfo = (ShareInfo) JsonSerializer.deserializerToObj(responseBody, ShareInfo.class);
    	}catch(Exception e){
    		e.printStackTrace();
    		responseInfo = new ShareInfo();
    		responseInfo.setSuccess(false);
    		responseInfo.setMessage(e.getMessage());
    	}
    	return responseInfo;
    }
}
