/*
 * Stand-in for com.youth.banner (Banner, not served by the registry): the banner asks its image
 * loader for each page's view and lets it load the page's image into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Loads the page's image item (whatever was handed to Banner.setImages) into the view. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view of one page: a full-size, centre-cropped ImageView. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
