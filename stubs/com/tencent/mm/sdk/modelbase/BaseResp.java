/* Stand-in for the WeChat SDK's response base: an error code and the type of the request answered
 * (1 authorization, 2 share). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
