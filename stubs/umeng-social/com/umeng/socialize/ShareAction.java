/*
 * Stand-in for com.umeng.socialize (Umeng share/sign-in SDK, not served by the registry; the real one
 * talks to the QQ and WeChat apps and services, which do not exist here): a share. share() answers
 * (on the main thread, after onStart) with success, or, when UMStandIn.shareAnswer says so, an
 * error; the share is kept in UMStandIn.lastSharePlatform / lastShareWeb.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        UMStandIn.lastSharePlatform = platform;
        UMStandIn.lastShareWeb = web;
        final UMShareListener listener = callback;
        final SHARE_MEDIA media = platform;
        final UMStandIn.Answer answer = UMStandIn.shareAnswer;
        listener.onStart(media);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == UMStandIn.Answer.SUCCESS) {
                    listener.onResult(media);
                } else {
                    listener.onError(media, new Throwable("分享失败: " + media));
                }
            }
        });
    }
}
