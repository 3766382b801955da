/*
 * Wraps one HttpURLConnection that sends a JSON request and returns the reply as a NetResponseVO.
 * Callers build it with a URL, then call setHeader for the method and the JSON content type, then
 * doOutput and setBody if there is a body. They finish with getResponse, which reads the body and
 * the status code and passes them to NetException.checkNetResponse, and disconnect releases the
 * connection. The header and body calls must come before getResponse, because request properties
 * can no longer be set once the connection is made.
 */
package com.selmevia.xinhuoweiyingjia.network;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class SelmeviaHttpRequest {

    public static final String METHOD_GET = "GET";
    HttpURLConnection urlConnection;
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";
    private static final String CONTENT_TYPE_VALUE = "application/json;charset=UTF-8";
    private static final String CONTENT_TYPE_KEY = "Content-Type";
    private static final String CONTENT_LENGTH = "Content-Length";
    /**
     * @param uriLocation uri of this request
     * @throws RuntimeException 当前网络失败 意思是当前网络不好, 连接错误无法返回
     */
    public SelmeviaHttpRequest(String uriLocation) {
        // openConnection does not connect yet. Any failure here, such as a malformed URL, is
        // logged and rethrown as an unchecked RuntimeException with a network error message.
        try {
            URL url = new URL(uriLocation);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
        } catch (Exception e) {
            Log.e("SelmeviaHttpRequest", e.getMessage());
            throw new RuntimeException("网络连接失败，请检查你的网络");
        }
    }

    /**
     *  设置当前请求的方法·
     * */
    public void setHeader(String method) throws ProtocolException {
        urlConnection.setRequestMethod(method);
        urlConnection.setRequestProperty(CONTENT_TYPE_KEY, CONTENT_TYPE_VALUE);
    }

    /**
     * <pre>
     *   设置当前请求的请求实体
     *   @throws IOException 代表当前的输出流产生了错误
     * </pre>
     */
    public void setBody(byte[] data) throws Exception {
    // Content-Length is set from the byte count before the output stream is opened. doOutput must
    // already have been called, or getOutputStream refuses to give a stream for writing.
    urlConnection.setRequestProperty(CONTENT_LENGTH,String.valueOf(data.length));
    OutputStream outputStream=urlConnection.getOutputStream();
    outputStream.write(data);
    outputStream.flush();
    outputStream.close();
    }
    /**
     * <pre>
     * 允许此链接像服务器写入数据
     * </pre>
     */
    public void doOutput(){
        urlConnection.setDoOutput(true);
    }

    /**
     * <pre>
     *   此链接有必要断开
     * </pre>
     */
    public void disconnect(){
        if(urlConnection!=null){
            urlConnection.disconnect();
        }
    }
    /**
     * <pre>
     * 获取此HttpRequest 的响应实体
     * @throws IOException 在读取响应的时候发生错误则会抛出此异常
     * @return 返回bodyInfo
     * </pre>
     */
    public NetResponseVO getResponse() throws IOException {
        NetResponseVO responseVO=new NetResponseVO();
            responseVO.setResponseBody(getBody());
            // The body is read first, so getResponseCode returns the status that has already been
            // received.
            responseVO.setResponseCode(urlConnection.getResponseCode());
        NetException netException=new NetException();
        netException.checkNetResponse(responseVO);
            return responseVO;
    }

    /**
     * <pre>
     * 获取Body
     * </pre>
     */
    private String getBody() throws IOException {
        byte[] result = null;
        try {
            // getInputStream throws for error statuses such as 404. The catch then reads the error
            // stream, or returns the bare status message when the server sent no error body.
            result = IOUtils.toByteArray(urlConnection.getInputStream());
        }catch (Exception e){
            if(urlConnection.getErrorStream()==null)
                return urlConnection.getResponseMessage();
            result = IOUtils.toByteArray(urlConnection.getErrorStream());
        }
        try {
            // Every Java platform must support UTF-8, so this catch exists only to satisfy the
            // checked exception.
            return new String(result,"utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new Error("This could be never Happen!");
        }

    }
}
