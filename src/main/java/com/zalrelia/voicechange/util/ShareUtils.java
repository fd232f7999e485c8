/*
 * Brings one of two chat apps to the front by asking the package manager for that package's launch
 * intent. Both public methods pass their package and a not-installed message to one shared
 * launcher.
 */
package com.zalrelia.voicechange.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Brings a chat app to the front, where the user records the voice this app plays.
 */
public class ShareUtils {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static void toQQ(Activity activity) {
        launch(activity, QQ_PACKAGE, "您还没有安装QQ");
    }

    public static void toWechat(Activity activity) {
        launch(activity, WECHAT_PACKAGE, "您还没有安装微信");
    }

    private static void launch(Activity activity, String packageName, String notInstalled) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null means the package is missing or has no launcher activity.
        if (intent == null) {
            T.showShort(notInstalled);
        } else {
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
