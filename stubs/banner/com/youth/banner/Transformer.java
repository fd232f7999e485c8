/*
 * Stand-in for com.youth.banner (Banner, not served by the registry): page transitions for
 * Banner.setBannerAnimation.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;

public class Transformer {
    /** Plain sliding pages. */
    public static final Class<? extends ViewPager.PageTransformer> Default = ViewPager.PageTransformer.class;
}
