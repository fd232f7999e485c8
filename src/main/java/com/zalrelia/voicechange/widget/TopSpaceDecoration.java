package com.zalrelia.voicechange.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.zalrelia.voicechange.util.ScreenUtil;

/**
 * 28dp above the first row of a grid (the items at positions below spanCount).
 */
public class TopSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;

    public TopSpaceDecoration(int spanCount) {
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < mSpanCount) {
            outRect.top = ScreenUtil.dip2px(28);
        }
    }
}
