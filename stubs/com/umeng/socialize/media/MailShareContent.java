/* Stand-in for the Umeng social SDK's EMAIL share content. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class MailShareContent extends BaseShareContent {

    public MailShareContent(String shareContent) {
        setShareContent(shareContent);
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.EMAIL;
    }
}
