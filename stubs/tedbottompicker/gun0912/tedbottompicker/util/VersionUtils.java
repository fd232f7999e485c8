/*
 * Stand-in for gun0912.tedbottompicker (TedBottomPicker, not served by the registry): platform
 * version checks.
 */
package gun0912.tedbottompicker.util;

import android.os.Build;

public class VersionUtils {
    private VersionUtils() {
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
