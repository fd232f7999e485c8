package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalrelia.voicechange.R;

/**
 * Page dots under a PageMenuLayout: one dot per page, the current page's dot in the accent colour.
 * With fewer than two pages nothing is drawn; the height stays the same so the layout doesn't jump
 * when a page is added or removed.
 */
public class IndicatorView extends View {

    private static final int NORMAL_COLOR = 0xFFD8D8D8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor;
    private float radius;
    private float spacing;

    private int indicatorCount;
    private int currentIndicator;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        selectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The current dot is kept inside the new count.
     */
    public void setIndicatorCount(int count) {
        indicatorCount = Math.max(0, count);
        if (currentIndicator >= indicatorCount) {
            currentIndicator = Math.max(0, indicatorCount - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentIndicator(int position) {
        if (position < 0 || position >= indicatorCount) {
            return;
        }
        currentIndicator = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dots = Math.max(indicatorCount, 1);
        int wantedWidth = (int) Math.ceil(dots * 2 * radius + (dots - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorCount < 2) {
            return;
        }
        float totalWidth = indicatorCount * 2 * radius + (indicatorCount - 1) * spacing;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float x = getPaddingLeft() + (contentWidth - totalWidth) / 2 + radius;
        float y = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < indicatorCount; i++) {
            paint.setColor(i == currentIndicator ? selectedColor : NORMAL_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
