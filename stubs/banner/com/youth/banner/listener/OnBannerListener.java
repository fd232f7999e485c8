/*
 * Stand-in for com.youth.banner (Banner, not served by the registry): page click callback.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
