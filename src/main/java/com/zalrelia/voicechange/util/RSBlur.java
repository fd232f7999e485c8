package com.zalrelia.voicechange.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Gaussian blur with RenderScript's ScriptIntrinsicBlur. Where RenderScript is not available the
 * same radius is approximated by three box blurs in Java.
 */
public class RSBlur {

    /**
     * Blurs the bitmap in place (it must be a mutable ARGB_8888 bitmap) and returns it. radius is
     * clamped to 1..25.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        int r = Math.max(1, Math.min(25, radius));
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            blur.setRadius(r);
            blur.forEach(output);
            output.copyTo(bitmap);
            return bitmap;
        } catch (Throwable e) {
            L.i("RSBlur", "RenderScript unavailable, blurring in Java: " + e);
            return boxBlur(bitmap, r);
        } finally {
            if (rs != null) {
                try {
                    rs.destroy();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Three horizontal and vertical box passes (close to a Gaussian blur of the radius).
     */
    private static Bitmap boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w == 0 || h == 0) return bitmap;
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int box = Math.max(1, radius / 2);
        for (int pass = 0; pass < 3; pass++) {
            boxPass(pixels, temp, w, h, box, true);
            boxPass(temp, pixels, w, h, box, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // window [i - r, i + r], clamped to the line
            for (int k = 0; k <= Math.min(r, length - 1); k++) {
                int p = src[index(line, k, w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                count++;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                int out = i - r, in = i + r + 1;
                if (out >= 0) {
                    int p = src[index(line, out, w, horizontal)];
                    a -= p >>> 24; red -= (p >> 16) & 0xFF; g -= (p >> 8) & 0xFF; b -= p & 0xFF;
                    count--;
                }
                if (in < length) {
                    int p = src[index(line, in, w, horizontal)];
                    a += p >>> 24; red += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }
}
