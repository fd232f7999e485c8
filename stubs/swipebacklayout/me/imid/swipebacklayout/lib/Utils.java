/*
 * Stand-in for me.imid.swipebacklayout.lib (SwipeBackLayout, not served by the registry):
 * turns an activity's window translucent while it is swiped away, so the screen below shows.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class Utils {
    private Utils() {
    }

    /**
     * Makes the activity translucent through Activity's convertToTranslucent (hidden; public
     * setTranslucent on API 30+ is the fallback, though it leaves opaque-themed activities as they
     * are). Failures are ignored: the swipe then shows the window background instead of the
     * activity below.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        try {
            Class<?> listener = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    listener = c;
                }
            }
            if (Build.VERSION.SDK_INT >= 21) {
                Method m = Activity.class.getDeclaredMethod("convertToTranslucent", listener,
                        android.app.ActivityOptions.class);
                m.setAccessible(true);
                m.invoke(activity, null, null);
            } else {
                Method m = Activity.class.getDeclaredMethod("convertToTranslucent", listener);
                m.setAccessible(true);
                m.invoke(activity, new Object[]{null});
            }
        } catch (Throwable t) {
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    activity.setTranslucent(true);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /** Turns the activity opaque again, after a swipe that did not finish it. */
    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            Method m = Activity.class.getDeclaredMethod("convertFromTranslucent");
            m.setAccessible(true);
            m.invoke(activity);
        } catch (Throwable t) {
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    activity.setTranslucent(false);
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
