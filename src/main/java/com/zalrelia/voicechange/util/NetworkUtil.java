/*
 * Answers whether the device is online by asking the running App's connectivity service for its
 * active network.
 */
package com.zalrelia.voicechange.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalrelia.voicechange.App;

public class NetworkUtil {

    /**
     * True when a network is connected.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Null means there is no active network.
        return info != null && info.isConnected();
    }
}
