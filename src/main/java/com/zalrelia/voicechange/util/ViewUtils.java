package com.zalrelia.voicechange.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalrelia.voicechange.R;

public class ViewUtils {

    /**
     * Clicks closer than this to the previous accepted click on the same view are dropped.
     */
    private static final long CLICK_INTERVAL = 500;

    /**
     * Adds the status bar height to the top padding (once per view) when its screen draws behind
     * the status bar (translucent status bar or a layout-fullscreen decor, e.g. set by
     * ImmersionBar); otherwise the view already sits below the status bar and is left alone.
     */
    public static void paddingToStatusBar(View view) {
        if (view == null || view.getTag(R.id.core_status_bar_padding) != null) return;
        Activity activity = findActivity(view.getContext());
        if (activity == null || !drawsBehindStatusBar(activity.getWindow())) return;
        int height = getStatusBarHeight(view.getContext());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
        // a fixed height (a toolbar) grows by as much, or its content is squeezed
        if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) view.getLayoutParams().height += height;
        view.setTag(R.id.core_status_bar_padding, Boolean.TRUE);
    }

    private static boolean drawsBehindStatusBar(Window window) {
        if (window == null) return false;
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return true;
        }
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Activity transition by name, applied right after startActivity or finish:
     * "right-in" (the new screen slides in from the right) and "right-out" (the closing screen
     * slides out to the right). Other names leave the platform's transition.
     */
    public static void anima(String type, Activity activity) {
        if (activity == null) return;
        if ("right-in".equals(type)) {
            activity.overridePendingTransition(R.anim.core_slide_in_right, R.anim.core_slide_out_left);
        } else if ("right-out".equals(type)) {
            activity.overridePendingTransition(R.anim.core_slide_in_left, R.anim.core_slide_out_right);
        }
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Sets a click listener that ignores a second click within CLICK_INTERVAL ms.
     */
    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        if (view == null) return;
        if (listener == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (lastClick != 0 && now - lastClick < CLICK_INTERVAL) return;
                lastClick = now;
                listener.onClick(v);
            }
        });
    }
}
