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
        String url = SelmeviaHttpParam.getURVersion();

        SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
        VersionInfo responseInfo;
        try {
            httpRequest.setHeader("POST");
            NetResponseVO responseVO = httpRequest.getResponse();
            String reponseBody = responseVO.getReponseBody();
            responseInfo = (VersionInfo) JsonSerializer.deserializerToObj(reponseBody, VersionInfo.class);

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
    	String url = SelmeviaHttpParam.getURShareInfo(sharePkg);
    	
    	SelmeviaHttpRequest httpRequest = new SelmeviaHttpRequest(url);
    	ShareInfo responseInfo;
    	try{
    		httpRequest.setHeader("POST");
    		NetResponseVO responseVO = httpRequest.getResponse();
            String reponseBody = responseVO.getReponseBody();
            responseInfo = (ShareInfo) JsonSerializer.deserializerToObj(reponseBody, ShareInfo.class);
    	}catch(Exception e){
    		e.printStackTrace();
    		responseInfo = new ShareInfo();
    		responseInfo.setSuccess(false);
    		responseInfo.setMessage(e.getMessage());
    	}
    	return responseInfo;
    }
}
