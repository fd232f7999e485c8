package com.zalrelia.voicechange.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalrelia.voicechange.GlideApp;

/**
 * Avatar image loaded from a URL with Glide, cropped to a circle. The default image (also a circle)
 * stands in while the URL loads, when it fails, and when there is no URL.
 */
public class RemoteImageView extends ImageView {

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty or null uri shows defaultResId. Each call replaces the load of the previous one, so a
     * slow earlier load cannot overwrite a later image.
     */
    public void setImageUri(@DrawableRes int defaultResId, String uri) {
        if (isHostDestroyed()) {
            // Glide refuses loads for a destroyed activity; the default image is all we can show.
            setImageResource(defaultResId);
            return;
        }
        if (TextUtils.isEmpty(uri)) {
            GlideApp.with(getContext())
                    .load(defaultResId)
                    .circleCrop()
                    .into(this);
        } else {
            GlideApp.with(getContext())
                    .load(uri)
                    .thumbnail(GlideApp.with(getContext()).load(defaultResId).circleCrop())
                    .error(GlideApp.with(getContext()).load(defaultResId).circleCrop())
                    .circleCrop()
                    .into(this);
        }
    }

    private boolean isHostDestroyed() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isFinishing() || activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
