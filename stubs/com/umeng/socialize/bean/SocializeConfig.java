/* Stand-in for the Umeng social SDK's panel config: which platforms the share panel lists, in order. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));

    public void removePlatform(SHARE_MEDIA... medias) {
        platforms.removeAll(Arrays.asList(medias));
    }

    /** The panel lists these platforms; setPlatformOrder reorders them. */
    public void setPlatforms(SHARE_MEDIA... medias) {
        platforms.clear();
        platforms.addAll(Arrays.asList(medias));
    }

    public void setPlatformOrder(SHARE_MEDIA... medias) {
        List<SHARE_MEDIA> ordered = new ArrayList<SHARE_MEDIA>();
        for (SHARE_MEDIA media : medias) {
            if (platforms.contains(media)) {
                ordered.add(media);
            }
        }
        platforms.removeAll(ordered);
        ordered.addAll(platforms);
        platforms.clear();
        platforms.addAll(ordered);
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }
}
