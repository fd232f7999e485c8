package com.zalrelia.voicechange.common.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zalrelia.voicechange.widget.FloatButtonView;
import com.zalrelia.voicechange.widget.FloatMainView;

/**
 * Shows the float window over other apps: the small FloatButtonView and the FloatMainView panel,
 * each in its own WindowManager overlay window. Also checks and requests the overlay permission.
 * Call it from the main thread.
 */
public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";

    private static FloatWindowManager instance;

    private WindowManager windowManager;
    private FloatButtonView floatButton;
    private FloatMainView floatMainView;

    private FloatWindowManager() {
    }

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * true when the app may draw over other apps: Settings.canDrawOverlays from Android M on;
     * before M the manifest's SYSTEM_ALERT_WINDOW is enough.
     */
    public boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Opens the system screen where the user allows drawing over other apps for this package, or the
     * app's details screen if that one is missing.
     */
    public void applyPermission(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(details);
            } catch (ActivityNotFoundException e2) {
                Log.w(TAG, "no settings screen for the overlay permission", e2);
            }
        }
    }

    /**
     * Creates the ball and adds it at the right edge, a third down the screen. Does nothing while one
     * is already there (getFloatButton() != null).
     */
    public void showFloatButton(Context context) {
        if (floatButton != null) {
            return;
        }
        WindowManager wm = getWindowManager(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        floatButton = new FloatButtonView(context);
        floatButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        WindowManager.LayoutParams params = createParams();
        params.x = metrics.widthPixels - floatButton.getMeasuredWidth();
        params.y = metrics.heightPixels / 3;
        floatButton.setParams(params);
        addView(wm, floatButton, params);
        floatButton.setIsShowing(true);
    }

    /**
     * null until showFloatButton, and again after dismissFloatButton.
     */
    public FloatButtonView getFloatButton() {
        return floatButton;
    }

    /**
     * Creates the main panel and adds it centred horizontally, a sixth down the screen. Its params are
     * set before it is added, so it can be dragged at once. Does nothing while one is already there.
     */
    public void showFloatMainView(Context context) {
        if (floatMainView != null) {
            return;
        }
        WindowManager wm = getWindowManager(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        floatMainView = new FloatMainView(context);
        floatMainView.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        WindowManager.LayoutParams params = createParams();
        params.x = Math.max(0, (metrics.widthPixels - floatMainView.getMeasuredWidth()) / 2);
        params.y = metrics.heightPixels / 6;
        floatMainView.setParams(params);
        addView(wm, floatMainView, params);
        floatMainView.setIsShowing(true);
    }

    public FloatMainView getFloatMainView() {
        return floatMainView;
    }

    public void dismissFloatButton() {
        if (floatButton != null) {
            floatButton.setIsShowing(false);
            removeView(floatButton);
            floatButton = null;
        }
    }

    /**
     * Removing the panel detaches it, and FloatMainView releases its recorder, players and threads in
     * onDetachedFromWindow.
     */
    public void dismissMainView() {
        if (floatMainView != null) {
            floatMainView.setIsShowing(false);
            removeView(floatMainView);
            floatMainView = null;
        }
    }

    /**
     * An overlay window at an absolute position (top-left gravity), sized to its content. It never
     * takes key focus and lets touches outside it go to the app below.
     */
    private WindowManager.LayoutParams createParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * Taken anew on each show, so the window manager of an earlier application instance is never kept.
     */
    private WindowManager getWindowManager(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }

    /**
     * A refused window (no overlay permission) is logged; the view is kept so the service's calls on
     * it stay safe, and dismiss removes nothing.
     */
    private void addView(WindowManager wm, View view, WindowManager.LayoutParams params) {
        try {
            wm.addView(view, params);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot add the float window", e);
        }
    }

    /**
     * Immediate, so the view is detached (and has released what it holds) when dismiss returns.
     */
    private void removeView(View view) {
        if (windowManager == null || view.getParent() == null) {
            return;
        }
        try {
            windowManager.removeViewImmediate(view);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "float window already removed", e);
        }
    }
}
