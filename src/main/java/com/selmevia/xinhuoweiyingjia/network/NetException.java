/*
 * An IOException subclass, so code that catches IOException also catches it. checkNetResponse
 * passes only status 200: a 404, or even a 204, becomes a NetException whose message carries that
 * code.
 */
package com.selmevia.xinhuoweiyingjia.network;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 非200的响应以此异常抛出，消息可直接显示给用户。
 */
public class NetException extends IOException {

    public NetException() {
        super();
    }

    public NetException(String message) {
        super(message);
    }

    public void checkNetResponse(NetResponseVO responseVO) throws NetException {
        int code = responseVO.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new NetException("服务器异常(" + code + ")，请稍后再试");
        }
    }
}
