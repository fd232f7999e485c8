package com.zalrelia.voicechange.common.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zalrelia.voicechange.widget.FloatButtonView;
import com.zalrelia.voicechange.widget.FloatMainView;

/**
 * Shows the float window over other apps, each part in its own overlay window: the small
 * FloatButtonView and the FloatMainView panel. Also checks and requests the overlay permission.
 */
public class FloatWindowManager {

    private static FloatWindowManager instance;

    private WindowManager windowManager;
    private FloatButtonView floatButton;
    private FloatMainView floatMainView;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Before Android M the manifest's SYSTEM_ALERT_WINDOW is enough.
     */
    public boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system screen where the user allows this app to draw over other apps.
     */
    public void applyPermission(Context context) {
        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
    }

    public void showFloatButton(Context context) {
        floatButton = new FloatButtonView(context);
        floatButton.setParams(addView(context, floatButton, context.getResources().getDisplayMetrics().heightPixels / 3));
    }

    /**
     * null until showFloatButton, and again after dismissFloatButton.
     */
    public FloatButtonView getFloatButton() {
        return floatButton;
    }

    public void showFloatMainView(Context context) {
        floatMainView = new FloatMainView(context);
        floatMainView.setParams(addView(context, floatMainView, context.getResources().getDisplayMetrics().heightPixels / 6));
        floatMainView.setIsShowing(true);
    }

    public FloatMainView getFloatMainView() {
        return floatMainView;
    }

    public void dismissFloatButton() {
        if (floatButton != null) {
            windowManager.removeViewImmediate(floatButton);
            floatButton = null;
        }
    }

    /**
     * The panel releases its recorder, players and threads when it is detached.
     */
    public void dismissMainView() {
        if (floatMainView != null) {
            floatMainView.setIsShowing(false);
            windowManager.removeViewImmediate(floatMainView);
            floatMainView = null;
        }
    }

    /**
     * Adds the view in an overlay window at the left edge, y down the screen, sized to its content;
     * it never takes key focus and lets touches outside it through. The window manager is taken anew
     * on each show: a kept one may belong to an earlier application.
     */
    private WindowManager.LayoutParams addView(Context context, View view, int y) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.y = y;
        windowManager.addView(view, params);
        return params;
    }
}
