package com.selmevia.xinhuoweiyingjia.network;

/**
 * 一次请求的响应体和状态码
 */
public class NetResponseVO {
    private String reponseBody;
    private int responseCode;

    public String getReponseBody() {
        return reponseBody;
    }

    public void setReponseBody(String reponseBody) {
        this.reponseBody = reponseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
