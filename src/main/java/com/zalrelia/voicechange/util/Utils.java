package com.zalrelia.voicechange.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;

import com.zalrelia.voicechange.Events;
import com.zalrelia.voicechange.User;
import com.zalrelia.voicechange.activity.LoginActivity;
import com.zalrelia.voicechange.activity.VipActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public class Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }

    /**
     * Lower-case hex MD5 of the file content; null when it cannot be read.
     */
    public static String getFileMD5(File file) {
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readByteString().md5().hex();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The number in text, or 0 when it is not one.
     */
    public static int parseInt(String text) {
        if (text == null) return 0;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * The VIP gate: true for a free item or a VIP user. Otherwise a visitor is sent to login and a
     * signed-in user to the VIP centre, and the answer is false.
     */
    public static boolean checkVip(Context context, boolean isVipItem) {
        if (!isVipItem || User.get().isVip()) {
            return true;
        }
        if (User.get().isVisitor()) {
            T.showShort("请先登录");
            startLogin(context);
        } else {
            T.showShort("该内容为VIP专享，请先开通VIP会员");
            VipActivity.launch(context);
        }
        return false;
    }

    /**
     * The same gate, but a visitor only gets a message and is not sent to login.
     */
    public static boolean checkVipNoLogin(Context context, boolean isVipItem) {
        if (!isVipItem || User.get().isVip()) {
            return true;
        }
        T.showShort("该内容为VIP专享，请先开通VIP会员");
        if (!User.get().isVisitor()) {
            VipActivity.launch(context);
        }
        return false;
    }

    public static void startLogin(Context context) {
        if (context == null) return;
        LoginActivity.launchWithAnim(context);
    }

    /**
     * Clears the stored user and tells the screens the user changed.
     */
    public static void signOut(Activity activity) {
        User.get().loginOut();
        EventBus.getDefault().post(new Events.UserChangedEvent());
    }

    /**
     * Shows the fragment of clazz in the container and hides the other fragments there. The
     * fragment is found by its tag (the class name) or created and added once. Runs at once.
     */
    public static Fragment replace(FragmentManager fm, int containerId, Class<? extends Fragment> clazz) {
        String tag = clazz.getName();
        Fragment target = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != target && fragment.getId() == containerId && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        if (target == null) {
            try {
                target = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create fragment " + clazz, e);
            }
            transaction.add(containerId, target, tag);
        } else {
            transaction.show(target);
        }
        transaction.commitNowAllowingStateLoss();
        return target;
    }

    /**
     * Opens the installer for an APK file. From Android 7 the file is shared through the app's
     * FileProvider (authority: package name + ".fileprovider").
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        context.startActivity(intent.setDataAndType(uri, "application/vnd.android.package-archive"));
    }
}
