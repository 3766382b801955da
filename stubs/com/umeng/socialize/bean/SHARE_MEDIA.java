/* Stand-in for the Umeng social SDK's platform list: the platforms the project names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN_CIRCLE, WEIXIN, QQ, QZONE, SINA, EMAIL, SMS, RENREN, DOUBAN, TENCENT
}
