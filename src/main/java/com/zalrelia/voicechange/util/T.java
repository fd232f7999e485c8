package com.zalrelia.voicechange.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelia.voicechange.App;

/**
 * Toasts. Callable from any thread: the toast is shown on the main thread. A new toast replaces
 * the one still showing.
 */
public class T {

    private static Toast current;

    public static void showShort(String text) {
        show(App.getInstance(), text, false);
    }

    public static void showShort(int resId) {
        showShort(App.getInstance().getString(resId));
    }

    public static void showShort(Context context, String text) {
        show(context, text, false);
    }

    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), false);
    }

    /**
     * A plain toast in the middle of the screen.
     */
    public static void centerToast(String text) {
        show(App.getInstance(), text, true);
    }

    /**
     * A tip in the middle of the screen on a dark panel; text may hold line breaks.
     */
    public static void popCenterTips(final String text) {
        runOnMain(() -> {
            Context context = App.getInstance();
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setPadding(48, 32, 48, 32);
            view.setBackgroundColor(0xCC000000);

            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            replace(toast);
        });
    }

    private static void show(final Context context, final String text, final boolean center) {
        if (text == null) return;
        runOnMain(() -> {
            Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            replace(toast);
        });
    }

    private static void replace(Toast toast) {
        if (current != null) {
            current.cancel();
        }
        current = toast;
        toast.show();
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
