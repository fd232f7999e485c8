/*
 * MVCHelper asks this factory for two helpers: a load-more footer and a load-view switcher. init
 * adds the footer below the list once. The switcher swaps a loading, failure or empty view into
 * the list's slot in its parent, then swaps the list back on restore. Each made call returns a new
 * helper holding its own views and the click listener that init gives it.
 */
package com.zalrelia.voicechange.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.shizhefei.mvc.ILoadViewFactory;
import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.util.T;

/**
 * Loading / failure / empty views and the load-more footer of the app's paged lists.
 */
public class MyLoadViewFactory implements ILoadViewFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreHelper();
    }

    @Override
    public ILoadView madeLoadView() {
        return new LoadViewHelper();
    }

    /** Footer: a tap loads the next page (or tries it again after a failure). */
    private static class LoadMoreHelper implements ILoadMoreView {
        private View footView;
        private TextView footText;
        private View footProgress;
        private View.OnClickListener onClickLoadMoreListener;

        /**
         * init must run before any show call, because show uses the footer views looked up here.
         * It ends in the normal, clickable state.
         */
        @Override
        public void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener) {
            this.onClickLoadMoreListener = onClickLoadMoreListener;
            footView = footViewHolder.addFootView(R.layout.mvc_load_more_footer);
            footText = (TextView) footView.findViewById(R.id.mvc_load_more_text);
            footProgress = footView.findViewById(R.id.mvc_load_more_progress);
            showNormal();
        }

        @Override
        public void showNormal() {
            show("点击加载更多", false, true);
        }

        @Override
        public void showNomore() {
            show("已经加载完毕", false, false);
        }

        @Override
        public void showLoading() {
            show("正在加载中..", true, false);
        }

        @Override
        public void showFail(Exception e) {
            show("加载失败，点击重新加载", false, true);
        }

        /**
         * Only the normal and failure states keep the load-more listener on the footer. Loading
         * and no-more set it to null, so taps there do nothing and no second load can start while
         * one runs.
         */
        private void show(String text, boolean loading, boolean clickable) {
            footText.setText(text);
            footProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
            footView.setOnClickListener(clickable ? onClickLoadMoreListener : null);
        }
    }

    /**
     * Puts the loading, failure or empty view in the place of the switch view in its parent, and
     * back again on restore. setEmptyView replaces the default empty view.
     */
    public static class LoadViewHelper implements ILoadView {
        private View switchView;
        private View.OnClickListener onClickRefreshListener;
        /**
         * parentView and layoutParams are captured on the first swap, when the switch view is
         * already attached. The same layoutParams are used for every view put in that slot, so
         * each placeholder takes the list's size.
         */
        private ViewGroup parentView;
        private ViewGroup.LayoutParams layoutParams;
        private View currentView;
        private View loadingView;
        private View failView;
        private View emptyView;

        @Override
        public void init(View switchView, View.OnClickListener onClickRefreshListener) {
            this.switchView = switchView;
            this.onClickRefreshListener = onClickRefreshListener;
            this.currentView = switchView;
        }

        public void setEmptyView(View emptyView) {
            this.emptyView = emptyView;
        }

        @Override
        public void showLoading() {
            if (loadingView == null) {
                loadingView = inflate(R.layout.mvc_load_loading);
            }
            showView(loadingView);
        }

        @Override
        public void showFail(Exception e) {
            if (failView == null) {
                failView = inflate(R.layout.mvc_load_fail);
                // Only the failure view gets the refresh listener, so tapping it retries; the
                // loading and empty views do not react to taps.
                failView.setOnClickListener(onClickRefreshListener);
            }
            showView(failView);
        }

        @Override
        public void showEmpty() {
            // A view passed to setEmptyView before the first showEmpty is used instead of
            // inflating the default layout.
            if (emptyView == null) {
                emptyView = inflate(R.layout.mvc_load_empty);
            }
            showView(emptyView);
        }

        @Override
        public void tipFail(Exception e) {
            T.showShort("加载失败，请稍后重试");
        }

        @Override
        public void restore() {
            showView(switchView);
        }

        private View inflate(int layoutId) {
            // Inflating with a null root drops the layout's own root params; showView supplies the
            // switch view's params instead.
            return LayoutInflater.from(switchView.getContext()).inflate(layoutId, null);
        }

        private void showView(View view) {
            // Showing the view that is already in place returns at once, so repeated showLoading
            // calls do not remove and re-add anything.
            if (view == currentView) {
                return;
            }
            if (parentView == null) {
                parentView = (ViewGroup) switchView.getParent();
                layoutParams = switchView.getLayoutParams();
            }
            // The new view replaces the current occupant at the same index, so sibling order is
            // kept. For example, if the list is child 1 of a LinearLayout, the empty view becomes
            // child 1, and restore puts the list back at index 1.
            int index = parentView.indexOfChild(currentView);
            // A ViewAnimator moves its displayed child when children come and go: keep it.
            int displayed = parentView instanceof ViewAnimator ? ((ViewAnimator) parentView).getDisplayedChild() : -1;
            parentView.removeViewAt(index);
            parentView.addView(view, index, layoutParams);
            if (displayed >= 0) {
                ((ViewAnimator) parentView).setDisplayedChild(displayed);
            }
            currentView = view;
        }
    }
}
