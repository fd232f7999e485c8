package com.zalrelia.voicechange.util;

import com.zalrelia.voicechange.App;

/**
 * Screen sizes from the App's display metrics.
 */
public class ScreenUtil {

    /**
     * Screen width in px.
     */
    public static int getScreenWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * App.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }
}
