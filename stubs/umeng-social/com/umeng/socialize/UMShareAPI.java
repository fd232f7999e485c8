/*
 * Stand-in for com.umeng.socialize (Umeng share/sign-in SDK, not served by the registry; the real one
 * talks to the QQ and WeChat apps and services, which do not exist here): sign-in. It answers
 * (on the main thread, after onStart) as the real callback would: an authorisation for a local
 * account with its profile, or, when UMStandIn.authAnswer says so, an error.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final UMStandIn.Answer answer = UMStandIn.authAnswer;
        final Map<String, String> data = new HashMap<>();
        data.put("uid", UMStandIn.uid != null ? UMStandIn.uid : "LOCAL-" + platform.name());
        data.put("name", UMStandIn.name != null ? UMStandIn.name : platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户");
        data.put("gender", "男");
        data.put("iconurl", UMStandIn.iconUrl != null ? UMStandIn.iconUrl : "");
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == UMStandIn.Answer.SUCCESS) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
                } else {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new Throwable("授权失败: " + platform.name()));
                }
            }
        });
    }
}
