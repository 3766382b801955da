/* Stand-in for the Umeng social SDK's platform handler: no platform client is reached here, so
 * adding one to the SDK changes nothing. */
package com.umeng.socialize.sso;

public class UMSsoHandler {
    public void addToSocialSDK() {
    }
}
