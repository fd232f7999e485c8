package com.zalrelia.voicechange.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur without RenderScript (which a JVM host lacks): the bitmap scaled down by the radius and
 * back up with bilinear filtering.
 */
public class RSBlur {

    /**
     * A blurred copy of the bitmap, of the same size.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / radius), Math.max(1, h / radius), true);
        return Bitmap.createScaledBitmap(small, w, h, true);
    }
}
