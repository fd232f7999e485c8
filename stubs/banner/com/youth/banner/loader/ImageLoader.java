/*
 * Stand-in for com.youth.banner (Banner, not served by the registry): the banner lets its image
 * loader load each page's image into the page's view.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Loads the page's image item (whatever was handed to Banner.setImages) into the view. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
