package com.zalrelia.voicechange.common.manager;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 * QQ / WeChat sign-in and web-page sharing through Umeng social.
 */
public class ShareManager {
    private final Activity activity;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Authorises on the platform and reads the account's profile. A cancel is reported as an error
     * with isCancel true.
     */
    public void login(SHARE_MEDIA media, final UmengLoginListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                listener.onStart(platform);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                listener.onAuthed(data.get("uid"), data.get("name"), data.get("gender"), data.get("iconurl"), platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                listener.onError(t instanceof Exception ? (Exception) t : new Exception(t), platform, false);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                listener.onError(new Exception("授权已取消"), platform, true);
            }
        });
    }

    /**
     * Shares a web page (title, description, link) to the platform.
     */
    public void doShare(String title, String content, String url, SHARE_MEDIA media, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(listener).share();
    }

    public interface UmengLoginListener {
        void onStart(SHARE_MEDIA media);

        /**
         * In this order LoginActivity's call of thirdLogin gets them to the server as the account
         * key, nickname, gender and avatar.
         */
        void onAuthed(String uid, String name, String gender, String iconUrl, SHARE_MEDIA media);

        void onError(Exception e, SHARE_MEDIA media, boolean isCancel);
    }
}
