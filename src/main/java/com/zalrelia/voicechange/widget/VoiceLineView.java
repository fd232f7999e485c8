package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.util.ScreenUtil;

/**
 * Recording level: a wave whose height follows the latest volume and that moves on with each one.
 */
public class VoiceLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float level;
    private float phase;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        paint.setStrokeWidth(ScreenUtil.dip2px(2));
    }

    /**
     * The recorder's value (10·log10 of the mean square of 16-bit samples): 30 and below is silence,
     * 90 and above full height.
     */
    public void setVolume(int volume) {
        level = Math.max(0f, Math.min(1f, (volume - 30) / 60f));
        phase += 0.35f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        float lastY = middle;
        for (int x = 4; x <= getWidth(); x += 4) {
            float t = x / (float) getWidth();
            // The window 4t(1-t) keeps both ends on the middle line.
            float y = middle + (float) (middle * level * 4 * t * (1 - t) * Math.sin(5 * Math.PI * t + phase));
            canvas.drawLine(x - 4, lastY, x, y, paint);
            lastY = y;
        }
    }
}
