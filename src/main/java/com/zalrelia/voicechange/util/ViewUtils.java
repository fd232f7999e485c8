package com.zalrelia.voicechange.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalrelia.voicechange.R;

public class ViewUtils {

    /**
     * Adds the status bar height to the top padding (and to a fixed height) when its screen draws
     * behind the status bar (translucent status bar or a layout-fullscreen decor, e.g. set by
     * ImmersionBar); otherwise the view already sits below the status bar and is left alone.
     */
    public static void paddingToStatusBar(View view) {
        Context context = view.getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        android.view.Window window = ((Activity) context).getWindow();
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0
                && (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
            return;
        }
        int height = getStatusBarHeight(context);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) view.getLayoutParams().height += height;
    }

    public static int getStatusBarHeight(Context context) {
        return context.getResources().getDimensionPixelSize(
                context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * Activity transition by name, applied right after startActivity or finish:
     * "right-in" (the new screen slides in from the right) and "right-out" (the closing screen
     * slides out to the right).
     */
    public static void anima(String type, Activity activity) {
        if ("right-in".equals(type)) {
            activity.overridePendingTransition(R.anim.core_slide_in_right, R.anim.core_slide_out_left);
        } else if ("right-out".equals(type)) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Sets a click listener that ignores a second click within 500 ms.
     */
    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (lastClick != 0 && now - lastClick < 500) return;
                lastClick = now;
                listener.onClick(v);
            }
        });
    }
}
