package com.zalrelia.voicechange.util;

import android.util.Log;

/**
 * Logging through android.util.Log (a null message is logged as "null").
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
