/*
 * Stand-in for com.umeng.socialize (Umeng share/sign-in SDK, not served by the registry; the real one
 * talks to the QQ and WeChat apps and services, which do not exist here): the switches of this
 * stand-in. By default a sign-in is granted for a local account and a share succeeds; tests may
 * make either answer an error or a cancel, change the account, and read the last share.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public final class UMStandIn {
    public enum Answer {
        SUCCESS, ERROR, CANCEL
    }

    /** How UMShareAPI.getPlatformInfo answers. */
    public static volatile Answer authAnswer = Answer.SUCCESS;
    /** How ShareAction.share answers. */
    public static volatile Answer shareAnswer = Answer.SUCCESS;
    /** The local account; null: uid kept per platform on the device, name QQ用户/微信用户 + its end, gender 男, no avatar. */
    public static volatile String uid;
    public static volatile String name;
    public static volatile String gender;
    public static volatile String iconUrl;
    /** The last share asked for (null before any). */
    public static volatile SHARE_MEDIA lastSharePlatform;
    public static volatile UMWeb lastShareWeb;

    private UMStandIn() {
    }

    public static void reset() {
        authAnswer = Answer.SUCCESS;
        shareAnswer = Answer.SUCCESS;
        uid = null;
        name = null;
        gender = null;
        iconUrl = null;
        lastSharePlatform = null;
        lastShareWeb = null;
    }
}
