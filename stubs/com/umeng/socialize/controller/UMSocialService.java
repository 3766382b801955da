/*
 * Stand-in for the Umeng social share service. No platform can be reached here: the panel is not
 * drawn, the first platform of its order stands for the user's pick, and what was shared stays
 * readable through getShared and getSharedContent.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private SHARE_MEDIA shared;

    public SocializeConfig getConfig() {
        return config;
    }

    /** Each content belongs to its platform, so contents for other platforms are kept. */
    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        SHARE_MEDIA platform = pick();
        listener.onComplete(platform, 200, new SocializeEntity());
    }

    public void openShare(Activity activity, boolean forceLogin) {
        pick();
    }

    private SHARE_MEDIA pick() {
        shared = config.getPlatforms().get(0);
        return shared;
    }

    /** The platform of the last share, or null. */
    public SHARE_MEDIA getShared() {
        return shared;
    }

    public BaseShareContent getSharedContent() {
        return contents.get(shared);
    }
}
