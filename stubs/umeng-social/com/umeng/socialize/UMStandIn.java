/*
 * Stand-in for com.umeng.socialize (Umeng share/sign-in SDK, not served by the registry; the real one
 * talks to the QQ and WeChat apps and services, which do not exist here): the switches of this
 * stand-in. By default a sign-in is granted for the local account of the platform and a share
 * succeeds; tests may make either answer an error, change the account, and read the last share.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public final class UMStandIn {
    public enum Answer {
        SUCCESS, ERROR
    }

    /** How UMShareAPI.getPlatformInfo answers. */
    public static Answer authAnswer = Answer.SUCCESS;
    /** How ShareAction.share answers. */
    public static Answer shareAnswer = Answer.SUCCESS;
    /** The account; null: LOCAL-<platform>, named QQ用户 or 微信用户, no avatar. */
    public static String uid;
    public static String name;
    public static String iconUrl;
    /** The last share asked for (null before any). */
    public static SHARE_MEDIA lastSharePlatform;
    public static UMWeb lastShareWeb;

    private UMStandIn() {
    }

    public static void reset() {
        authAnswer = Answer.SUCCESS;
        shareAnswer = Answer.SUCCESS;
        uid = null;
        name = null;
        iconUrl = null;
        lastSharePlatform = null;
        lastShareWeb = null;
    }
}
