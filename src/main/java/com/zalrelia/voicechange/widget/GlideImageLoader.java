package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.zalrelia.voicechange.GlideApp;
import com.zalrelia.voicechange.api.entity.BannerInfo;

/**
 * Loads the home banner's pages with Glide. A page item is a BannerInfo (its image url); any other
 * item (a url String, a Uri...) is loaded as it is.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object model = path instanceof BannerInfo ? ((BannerInfo) path).getImgUrl() : path;
        GlideApp.with(context).load(model).centerCrop().into(imageView);
    }
}
