/*
 * Stand-in for com.umeng.socialize (Umeng share/sign-in SDK, not served by the registry; the real one
 * talks to the QQ and WeChat apps and services, which do not exist here): sign-in. It answers
 * (on the main thread, after onStart) as the real callback would: an authorisation for a local
 * account with its profile, or, when UMStandIn.authAnswer says so, an error or a cancel.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final UMStandIn.Answer answer = UMStandIn.authAnswer;
        final Map<String, String> data = answer == UMStandIn.Answer.SUCCESS ? account(platform) : null;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == UMStandIn.Answer.SUCCESS) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
                } else if (answer == UMStandIn.Answer.CANCEL) {
                    listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
                } else {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new Throwable("授权失败: " + platform.name()));
                }
            }
        });
    }

    /** The local account of this platform; its uid stays the same on this device. */
    private Map<String, String> account(SHARE_MEDIA platform) {
        String uid = UMStandIn.uid;
        if (uid == null) {
            SharedPreferences sp = context.getSharedPreferences("umeng_socialize_standin", Context.MODE_PRIVATE);
            String key = "uid_" + platform.name();
            uid = sp.getString(key, null);
            if (uid == null) {
                uid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                sp.edit().putString(key, uid).apply();
            }
        }
        String name = UMStandIn.name;
        if (name == null) {
            name = (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户") + uid.substring(uid.length() - 4);
        }
        String gender = UMStandIn.gender == null ? "男" : UMStandIn.gender;
        String iconUrl = UMStandIn.iconUrl == null ? "" : UMStandIn.iconUrl;
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("unionid", uid);
        data.put("accessToken", token);
        data.put("access_token", token);
        data.put("refreshToken", token);
        data.put("expiration", String.valueOf(System.currentTimeMillis() + 90L * 24 * 3600 * 1000));
        data.put("expires_in", String.valueOf(90L * 24 * 3600));
        data.put("name", name);
        data.put("screen_name", name);
        data.put("gender", gender);
        data.put("iconurl", iconUrl);
        data.put("profile_image_url", iconUrl);
        return data;
    }
}
