/*
 * Stand-in for com.shizhefei.mvc (MVCHelper, not served by the registry): the pull-to-refresh
 * container a helper drives (or the bare list when there is none).
 */
package com.shizhefei.mvc;

import android.view.View;

public interface IRefreshView {
    /** The list itself: a RecyclerView. */
    View getContentView();

    /** The view that the loading / empty / failure views stand in for. */
    View getSwitchView();

    void setOnRefreshListener(OnRefreshListener onRefreshListener);

    void showRefreshComplete();

    void showRefreshing();

    interface OnRefreshListener {
        void onRefresh();
    }
}
