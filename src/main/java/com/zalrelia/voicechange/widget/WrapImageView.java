package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Background image that covers the area its parent gets from its other children (the header of a
 * collapsing layout). It asks for no height of its own, so a large bitmap never makes the header
 * taller: a wrap_content parent then measures it again with the final height (FrameLayout does this
 * for match_parent children). Without a scaleType in XML the image is center-cropped.
 */
public class WrapImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public WrapImageView(Context context) {
        this(context, null);
    }

    public WrapImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(sizeFor(widthMeasureSpec, getSuggestedMinimumWidth()),
                sizeFor(heightMeasureSpec, getSuggestedMinimumHeight()));
    }

    /**
     * EXACTLY keeps the given size; AT_MOST and UNSPECIFIED take only the minimum, so the image
     * content never decides the size.
     */
    private int sizeFor(int measureSpec, int min) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        return min;
    }
}
