package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalrelia.voicechange.R;

/**
 * Recording level: a flat line at rest and moving sine waves whose height follows the latest volume.
 * setVolume takes the recorder's dB-like value (10·log10 of the mean square of 16-bit samples):
 * MIN_VOLUME and below is silence, MAX_VOLUME and above full height. The waves ease towards each new
 * level and die down when no new volume arrives; the view animates itself only while they move.
 */
public class VoiceLineView extends View {

    private static final int MIN_VOLUME = 30;
    private static final int MAX_VOLUME = 90;
    private static final int FRAME_DELAY_MS = 30;
    private static final int WAVE_COUNT = 3;
    /** Per frame the target level falls by this factor, so the waves settle after the voice stops. */
    private static final float TARGET_DECAY = 0.93f;
    /** Per frame the shown level covers this share of the way to the target. */
    private static final float EASING = 0.3f;
    private static final float REST_LEVEL = 0.01f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();

    private float targetLevel;
    private float level;
    private float phase;
    private boolean animating;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            animating = false;
            level += (targetLevel - level) * EASING;
            targetLevel *= TARGET_DECAY;
            phase += 0.35f;
            invalidate();
            scheduleFrame();
        }
    };

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        wavePaint.setColor(color);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(2 * density);
    }

    public void setVolume(int volume) {
        float newLevel = (volume - MIN_VOLUME) / (float) (MAX_VOLUME - MIN_VOLUME);
        newLevel = Math.max(0f, Math.min(1f, newLevel));
        // A louder value lifts the waves at once; a quieter one lets them fall with the decay.
        targetLevel = Math.max(targetLevel, newLevel);
        scheduleFrame();
    }

    private void scheduleFrame() {
        if (animating || !isAttachedToWindow()) {
            return;
        }
        if (targetLevel < REST_LEVEL && level < REST_LEVEL) {
            level = 0f;
            targetLevel = 0f;
            return;
        }
        animating = true;
        postDelayed(frame, FRAME_DELAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFrame();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        animating = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int width = right - left;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (width <= 0) {
            return;
        }
        if (level < REST_LEVEL) {
            canvas.drawLine(left, centerY, right, centerY, linePaint);
            return;
        }
        float maxAmplitude = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f * level;
        for (int w = 0; w < WAVE_COUNT; w++) {
            // Each wave a little lower and shifted, the first one the strongest.
            float amplitude = maxAmplitude * (1f - w * 0.3f);
            float wavePhase = phase + w * 0.9f;
            wavePaint.setAlpha(255 - w * 70);
            wavePath.reset();
            for (int x = 0; x <= width; x += 4) {
                float t = x / (float) width;
                // The window 4t(1-t) keeps both ends on the centre line.
                float y = centerY + (float) (amplitude * 4 * t * (1 - t) * Math.sin(2 * Math.PI * 2.5 * t + wavePhase));
                if (x == 0) {
                    wavePath.moveTo(left + x, y);
                } else {
                    wavePath.lineTo(left + x, y);
                }
            }
            canvas.drawPath(wavePath, wavePaint);
        }
    }
}
