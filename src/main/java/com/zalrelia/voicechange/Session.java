package com.zalrelia.voicechange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device and app information sent in the request headers. Built lazily from the running App.
 */
public class Session {

    private static Session instance;

    private final App app;
    private String deviceId;
    private String versionName;

    private Session(App app) {
        this.app = app;
    }

    /**
     * A new Session is made when the application instance changes (a fresh process).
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
        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException ignored) {
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }

    public String getChannel() {
        return "official";
    }

    public String getVersionName() {
        if (versionName == null) {
            try {
                versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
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
