package com.zalrelia.voicechange.widget;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.mvc.IRefreshView;
import com.shizhefei.mvc.MVCHelper;

/**
 * MVCHelper driven by a SwipeRefreshLayout: pulling down refreshes, the spinner shows while a
 * refresh of a non-empty list runs. The layout's list (its child) is the content view; the layout
 * itself is what the loading / empty / failure views stand in for, so it must have a parent.
 */
public class MVCSwipeRefreshHelper<DATA> extends MVCHelper<DATA> {

    public MVCSwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout, ILoadViewFactory.ILoadView loadView,
                                 ILoadViewFactory.ILoadMoreView loadMoreView) {
        super(new SwipeRefreshView(swipeRefreshLayout), loadView, loadMoreView);
    }

    private static class SwipeRefreshView implements IRefreshView {
        private final SwipeRefreshLayout swipeRefreshLayout;

        SwipeRefreshView(SwipeRefreshLayout swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
        }

        /** The list: the layout's own spinner view is its first child. */
        @Override
        public View getContentView() {
            return swipeRefreshLayout.getChildAt(1);
        }

        @Override
        public View getSwitchView() {
            return swipeRefreshLayout;
        }

        @Override
        public void setOnRefreshListener(final OnRefreshListener onRefreshListener) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshListener.onRefresh();
                }
            });
        }

        @Override
        public void showRefreshComplete() {
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void showRefreshing() {
            swipeRefreshLayout.setRefreshing(true);
        }
    }
}
