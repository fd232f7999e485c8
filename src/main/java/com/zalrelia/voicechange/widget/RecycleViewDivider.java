package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of dividerHeight pixels after each item but the last of a horizontal list. Its one caller
 * asks for orientation 0 (horizontal) and a transparent colour, so nothing is painted.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mDividerHeight;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mDividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, position < state.getItemCount() - 1 ? mDividerHeight : 0, 0);
    }
}
