/*
 * setTags rebuilds the children. onMeasure measures each tag and asks place for the total height,
 * and onLayout runs the same place pass to position the tags, so measuring and layout share one
 * wrapping rule. Tags are 10dp apart both within a row and between rows.
 */
package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelia.voicechange.util.ScreenUtil;

/**
 * Flow layout of tags: setTags puts one TextView per string, left to right, wrapping to a new line
 * when a row is full. Tapping tag i calls the listener with that TextView and i.
 */
public class TagLayout extends ViewGroup {

    private OnItemClickListener onItemClickListener;

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(String[] tags) {
        // The old tags are removed, so each call replaces the whole set. An empty array leaves no
        // children and a measured height of 0.
        removeAllViews();
        int padding = ScreenUtil.dip2px(6);
        for (int i = 0; i < tags.length; i++) {
            final TextView tag = new TextView(getContext());
            // The index is copied into a final local so that each click listener reports its own
            // tag's position.
            final int position = i;
            tag.setText(tags[i]);
            tag.setPadding(2 * padding, padding, 2 * padding, padding);
            tag.setBackgroundColor(0xFFF2F2F2);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(tag, position);
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The AT_MOST width caps a long tag at the row width, so a single tag cannot run past the
        // edge. Heights are unconstrained.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, place(width, false));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /**
     * Places the tags in rows of the given width (lays them out if asked); returns the height used.
     */
    private int place(int width, boolean layout) {
        int gap = ScreenUtil.dip2px(10);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A tag wraps only if it is not first in its row and would pass the right edge. With
            // width 300, a 30px gap and tags 150 and 140 wide, the second tag would start at
            // x=180; 180+140=320>300, so it moves down by the first row's height plus 30.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the top of the last row plus that row's tallest tag, with no gap after it.
        return y + rowHeight;
    }

    public interface OnItemClickListener {
        void onItemClick(TextView textView, int position);
    }
}
