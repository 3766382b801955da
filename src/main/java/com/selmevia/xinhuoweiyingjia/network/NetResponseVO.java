/*
 * A plain mutable holder for one answer; responseCode is 0 until set, so checkNetResponse rejects
 * an unfilled holder, and responseBody stays null until set.
 */
package com.selmevia.xinhuoweiyingjia.network;

/**
 * 一次请求的响应体和状态码
 */
public class NetResponseVO {
    private String responseBody;
    private int responseCode;

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
