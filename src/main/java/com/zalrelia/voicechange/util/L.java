package com.zalrelia.voicechange.util;

import android.util.Log;

/**
 * Logging through android.util.Log; LOG = false silences it.
 */
public class L {

    private static final boolean LOG = true;

    public static void d(String tag, String msg) {
        if (LOG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (LOG) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (LOG) Log.e(tag, String.valueOf(msg));
    }
}
