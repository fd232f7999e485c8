/*
 * Stand-in for com.shizhefei.mvc (MVCHelper, not served by the registry): makes the views shown
 * while a list loads: the whole-list states (loading, failure, empty) and the load-more footer.
 */
package com.shizhefei.mvc;

import android.view.View;
import android.view.View.OnClickListener;

public interface ILoadViewFactory {
    ILoadMoreView madeLoadMoreView();

    ILoadView madeLoadView();

    /** The footer under the list. */
    interface ILoadMoreView {
        /** Adds the footer; a click on it should call onClickLoadMoreListener. */
        void init(FootViewAdder footViewHolder, OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showNomore();

        void showLoading();

        void showFail(Exception e);
    }

    interface FootViewAdder {
        View addFootView(int layoutId);
    }

    /** Stands in for the switch view while the list has nothing to show. */
    interface ILoadView {
        /** onClickRefreshListener retries the refresh. */
        void init(View switchView, OnClickListener onClickRefreshListener);

        void showLoading();

        void showFail(Exception e);

        void showEmpty();

        /** A failure while data is shown: a short notice only. */
        void tipFail(Exception e);

        /** Shows the switch view again. */
        void restore();
    }
}
