package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Packet cover in a grid cell: square, so every cell of a row has the same height whether or not
 * its image has loaded.
 */
public class AutoResizeImageView extends ImageView {

    public AutoResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
