package com.zalrelia.voicechange;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device and app information sent in the request headers. Built lazily from the running App.
 */
public class Session {

    private static final String DEFAULT_CHANNEL = "official";

    private static Session instance;

    private final App app;
    private String deviceId;
    private String versionName;
    private String channel;

    private Session(App app) {
        this.app = app;
    }

    /**
     * A new Session is made when the application instance changes (a fresh process), so nothing
     * of an earlier application is kept.
     */
    public static synchronized Session getInstance() {
        App app = App.getInstance();
        if (instance == null || instance.app != app) {
            instance = new Session(app);
        }
        return instance;
    }

    public String getPackageName() {
        return app.getPackageName();
    }

    /**
     * The IMEI where the platform still hands it out (READ_PHONE_STATE granted, Android 9 and
     * older), otherwise ANDROID_ID. May be empty.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String id = null;
        if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(app,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (Exception ignored) {
            }
        }
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
        }
        deviceId = id == null ? "" : id;
        return deviceId;
    }

    /**
     * The channel named by the manifest meta-data "CHANNEL", else "official".
     */
    public String getChannel() {
        if (channel == null) {
            String value = null;
            try {
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null && meta.get("CHANNEL") != null) {
                    value = String.valueOf(meta.get("CHANNEL"));
                }
            } catch (Exception ignored) {
            }
            channel = TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value;
        }
        return channel;
    }

    public String getVersionName() {
        if (versionName == null) {
            try {
                versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            } catch (Exception e) {
                versionName = "";
            }
        }
        return versionName;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }
}
