package com.zalrelia.voicechange.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Top space for the first row of a grid (the items at positions below spanCount), which a spacing
 * decoration without edges leaves flush with the top. 28dp, the same as the grids' row spacing.
 */
public class TopSpaceDecoration extends RecyclerView.ItemDecoration {

    private static final int TOP_SPACE_DP = 28;

    private final int mSpanCount;

    public TopSpaceDecoration(int spanCount) {
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < mSpanCount) {
            outRect.top = (int) (TOP_SPACE_DP * parent.getResources().getDisplayMetrics().density + 0.5f);
        } else {
            outRect.top = 0;
        }
    }
}
