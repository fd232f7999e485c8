/*
 * Callers set the dot count and the current index, and each setter stores its value and calls
 * invalidate. onDraw then paints a centred row of dots from those two fields, so nothing else has
 * to be kept in step.
 */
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
 * Page dots under a PageMenuLayout, the current page's dot in the accent colour; none for a single page.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorCount;
    private int currentIndicator;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        indicatorCount = count;
        invalidate();
    }

    public void setCurrentIndicator(int position) {
        currentIndicator = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorCount < 2) {
            return;
        }
        // Dot centres are 14dp apart and the radius is a quarter of that. The row is centred: with
        // 3 dots on a 300px-wide view and a step of 42px, x starts at (300-84)/2 = 108, giving
        // centres at 108, 150 and 192.
        float step = ScreenUtil.dip2px(14);
        float x = (getWidth() - (indicatorCount - 1) * step) / 2;
        for (int i = 0; i < indicatorCount; i++) {
            // A currentIndicator outside 0..count-1 leaves every dot in the fixed colour.
            paint.setColor(i == currentIndicator ? ContextCompat.getColor(getContext(), R.color.colorAccent) : 0xFFD8D8D8);
            canvas.drawCircle(x + i * step, getHeight() / 2f, step / 4, paint);
        }
    }
}
