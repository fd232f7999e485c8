package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalrelia.voicechange.GlideApp;

/**
 * Avatar loaded from a URL with Glide, cropped to a circle; the default image stands in while it
 * loads, when it fails and when there is no URL.
 */
public class RemoteImageView extends ImageView {

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUri(@DrawableRes int defaultResId, String uri) {
        GlideApp.with(this).load(TextUtils.isEmpty(uri) ? (Object) defaultResId : uri)
                .placeholder(defaultResId).error(defaultResId).circleCrop().into(this);
    }
}
