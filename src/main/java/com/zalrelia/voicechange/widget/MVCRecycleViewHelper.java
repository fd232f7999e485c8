package com.zalrelia.voicechange.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.shizhefei.mvc.IRefreshView;
import com.shizhefei.mvc.MVCHelper;

/**
 * MVCHelper for a bare RecyclerView: no pull-to-refresh gesture, refresh() is called from code.
 * The loading / empty / failure views of MyLoadViewFactory stand in for the list itself.
 */
public class MVCRecycleViewHelper<DATA> extends MVCHelper<DATA> {

    public MVCRecycleViewHelper(RecyclerView recyclerView) {
        super(new RecyclerViewRefreshView(recyclerView), new MyLoadViewFactory().madeLoadView(),
                new MyLoadViewFactory().madeLoadMoreView());
    }

    private static class RecyclerViewRefreshView implements IRefreshView {
        private final RecyclerView recyclerView;

        RecyclerViewRefreshView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public View getContentView() {
            return recyclerView;
        }

        @Override
        public View getSwitchView() {
            return recyclerView;
        }

        @Override
        public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
            // no gesture starts a refresh
        }

        @Override
        public void showRefreshComplete() {
        }

        @Override
        public void showRefreshing() {
        }
    }
}
