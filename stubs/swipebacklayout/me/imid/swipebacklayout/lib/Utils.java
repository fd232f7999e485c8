/*
 * Stand-in for me.imid.swipebacklayout.lib (SwipeBackLayout, not served by the registry):
 * turns an activity's window translucent while it is swiped away, so the screen below shows.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class Utils {
    private Utils() {
    }

    /**
     * Makes the activity translucent through Activity's hidden convertToTranslucent. A failure is
     * ignored: the swipe then shows the window background instead of the activity below.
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
                Method m = Activity.class.getDeclaredMethod("convertToTranslucent", listener, ActivityOptions.class);
                m.setAccessible(true);
                m.invoke(activity, null, null);
            } else {
                Method m = Activity.class.getDeclaredMethod("convertToTranslucent", listener);
                m.setAccessible(true);
                m.invoke(activity, new Object[]{null});
            }
        } catch (Throwable ignored) {
        }
    }
}
