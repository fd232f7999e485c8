package com.zalrelia.voicechange.widget.pagemenulayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zalrelia.voicechange.widget.NoAlphaItemAnimator;
import com.zalrelia.voicechange.widget.pagemenulayout.adapter.EntranceAdapter;
import com.zalrelia.voicechange.widget.pagemenulayout.adapter.PageViewPagerAdapter;
import com.zalrelia.voicechange.widget.pagemenulayout.holder.PageMenuViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of items laid out in pages: a ViewPager whose pages are grids of 4 columns over the live
 * list, each item bound with its index in the whole list. The rows per page follow the height the
 * owner sets before setPageDatas, in square cells a column wide (3 cells high: 12 items a page).
 */
public class PageMenuLayout<T> extends FrameLayout {

    private static final int SPAN_COUNT = 4;

    private final ViewPager mViewPager;
    private int mPageSize;
    private OnPageCountChangeListener onPageCountChangeListener;

    public PageMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager);
    }

    public void setPageDatas(List<T> datas, PageMenuViewHolderCreator creator) {
        float rows = getLayoutParams().height * SPAN_COUNT / (float) getResources().getDisplayMetrics().widthPixels;
        mPageSize = SPAN_COUNT * Math.max(1, Math.round(rows));
        updatePageDatas(datas, creator);
    }

    /**
     * Builds the pages again, staying on the current page while it exists.
     */
    public void updatePageDatas(List<T> datas, PageMenuViewHolderCreator creator) {
        int current = mViewPager.getCurrentItem();
        List<View> pages = new ArrayList<>();
        for (int i = 0; i * mPageSize < datas.size(); i++) {
            RecyclerView page = new RecyclerView(getContext());
            page.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
            page.setItemAnimator(new NoAlphaItemAnimator());
            page.setAdapter(new EntranceAdapter<T>(datas, i, mPageSize, creator));
            pages.add(page);
        }
        mViewPager.setAdapter(new PageViewPagerAdapter(pages));
        mViewPager.setCurrentItem(Math.min(current, pages.size() - 1), false);
    }

    /**
     * After a removal: builds the pages again and tells the page-count listener (isDataChanged false).
     */
    public void resetPageDatas(List<T> datas, PageMenuViewHolderCreator creator) {
        updatePageDatas(datas, creator);
        onPageCountChangeListener.onChange(false);
    }

    public int getPageCount() {
        return mViewPager.getAdapter().getCount();
    }

    public void setOnPageListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public void setOnPageCountChangeListener(OnPageCountChangeListener onPageCountChangeListener) {
        this.onPageCountChangeListener = onPageCountChangeListener;
    }

    /**
     * Rebinds the items at lastPos (skipped when negative) and pos, global indexes.
     */
    public void notityChangeSelector(int pageSize, int lastPos, int pos) {
        if (lastPos >= 0) {
            notityChangeItem(pageSize, lastPos);
        }
        notityChangeItem(pageSize, pos);
    }

    /**
     * An item was appended, so the list holds newSize items: its page shows it, or it needs a new
     * page and the page-count listener is told with isDataChanged true (it calls updatePageDatas).
     */
    public void notityAddItem(int pageSize, int newSize) {
        if (newSize > getPageCount() * pageSize) {
            onPageCountChangeListener.onChange(true);
        } else {
            pageAdapter(pageSize, newSize - 1).notifyItemInserted((newSize - 1) % pageSize);
        }
    }

    public void notityChangeItem(int pageSize, int pos) {
        pageAdapter(pageSize, pos).notifyItemChanged(pos % pageSize);
    }

    private RecyclerView.Adapter pageAdapter(int pageSize, int pos) {
        return ((RecyclerView) ((PageViewPagerAdapter) mViewPager.getAdapter()).getViewByPos(pos / pageSize)).getAdapter();
    }

    public interface OnPageCountChangeListener {
        void onChange(boolean isDataChanged);
    }
}
