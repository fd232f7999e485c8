/*
 * The banner library passes each page's data object here as path. It is cast to BannerInfo, and
 * its image URL is loaded, centre-cropped, into the page's view.
 */
package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.zalrelia.voicechange.GlideApp;
import com.zalrelia.voicechange.api.entity.BannerInfo;

/**
 * Loads the home banner's pages (BannerInfo items) with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Any path that is not a BannerInfo fails this cast with a ClassCastException.
        GlideApp.with(context).load(((BannerInfo) path).getImgUrl()).centerCrop().into(imageView);
    }
}
