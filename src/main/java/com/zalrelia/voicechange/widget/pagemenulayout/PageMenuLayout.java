package com.zalrelia.voicechange.widget.pagemenulayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrelia.voicechange.widget.NoAlphaItemAnimator;
import com.zalrelia.voicechange.widget.pagemenulayout.adapter.EntranceAdapter;
import com.zalrelia.voicechange.widget.pagemenulayout.adapter.PageViewPagerAdapter;
import com.zalrelia.voicechange.widget.pagemenulayout.holder.PageMenuViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of items laid out in pages: a ViewPager whose pages are grids of SPAN_COUNT columns. Items
 * are made by a PageMenuViewHolderCreator and bound with their index in the whole list.
 *
 * The number of rows per page comes from the height the owner gives this layout before
 * setPageDatas: items are square cells a column wide (screen width / SPAN_COUNT), so a height of
 * three cells gives three rows (12 items a page) and two cells two rows (8 a page). Without a fixed
 * height a page has DEFAULT_ROW_COUNT rows.
 */
public class PageMenuLayout<T> extends RelativeLayout {

    private static final int SPAN_COUNT = 4;
    private static final int DEFAULT_ROW_COUNT = 2;

    private CustomViewPager mViewPager;
    private PageViewPagerAdapter mPagerAdapter;
    private int mPageSize = DEFAULT_ROW_COUNT * SPAN_COUNT;
    private List<T> mDatas = new ArrayList<>();
    private PageMenuViewHolderCreator mCreator;
    private OnPageCountChangeListener onPageCountChangeListener;

    public PageMenuLayout(Context context) {
        this(context, null);
    }

    public PageMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new CustomViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the pages for datas, which is kept (not copied): later changes to it show after a
     * notity… call. Starts on the first page.
     */
    public void setPageDatas(List<T> datas, PageMenuViewHolderCreator creator) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mCreator = creator;
        mPageSize = rowCount() * SPAN_COUNT;
        rebuildPages(0);
    }

    /**
     * Brings the pages in line with datas, keeping the pages that still exist and the current page:
     * new pages are appended. Fewer pages, or another creator, rebuild them all.
     */
    @SuppressWarnings("unchecked")
    public void updatePageDatas(List<T> datas, PageMenuViewHolderCreator creator) {
        List<T> newDatas = datas == null ? new ArrayList<T>() : datas;
        if (mPagerAdapter == null || creator != mCreator) {
            mDatas = newDatas;
            mCreator = creator;
            rebuildPages(mViewPager.getCurrentItem());
            return;
        }
        mDatas = newDatas;
        int pageCount = pageCountOf(mDatas.size());
        int oldCount = mPagerAdapter.getCount();
        if (pageCount < oldCount) {
            rebuildPages(mViewPager.getCurrentItem());
            return;
        }
        List<View> pages = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            if (i < oldCount) {
                View page = mPagerAdapter.getViewByPos(i);
                ((EntranceAdapter<T>) ((RecyclerView) page).getAdapter()).setDatas(mDatas);
                pages.add(page);
            } else {
                pages.add(createPage(i));
            }
        }
        mPagerAdapter.setViewList(pages);
    }

    /**
     * Rebuilds every page (after a removal every later item moves), stays on the current page if it
     * still exists, then tells the page-count listener with isDataChanged false so it refreshes its
     * indicator.
     */
    public void resetPageDatas(List<T> datas, PageMenuViewHolderCreator creator) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mCreator = creator;
        rebuildPages(mViewPager.getCurrentItem());
        if (onPageCountChangeListener != null) {
            onPageCountChangeListener.onChange(false);
        }
    }

    public int getPageCount() {
        return mPagerAdapter == null ? 0 : mPagerAdapter.getCount();
    }

    /**
     * Added to the pager's listeners; earlier ones stay.
     */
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
     * An item was appended, so the list now holds newSize items. If it fits on the last page that
     * page shows it; if it needs a new page the page-count listener is told with isDataChanged true
     * (it is expected to call updatePageDatas); without a listener the pages are updated here.
     */
    public void notityAddItem(int pageSize, int newSize) {
        int index = newSize - 1;
        if (index < 0 || pageSize <= 0) {
            return;
        }
        int page = index / pageSize;
        if (page >= getPageCount()) {
            if (onPageCountChangeListener != null) {
                onPageCountChangeListener.onChange(true);
            } else {
                updatePageDatas(mDatas, mCreator);
            }
            return;
        }
        RecyclerView.Adapter adapter = pageAdapter(page);
        if (adapter != null) {
            adapter.notifyItemInserted(index % pageSize);
        }
    }

    /**
     * Rebinds the item at pos, a global index.
     */
    public void notityChangeItem(int pageSize, int pos) {
        if (pos < 0 || pageSize <= 0) {
            return;
        }
        RecyclerView.Adapter adapter = pageAdapter(pos / pageSize);
        if (adapter != null) {
            adapter.notifyItemChanged(pos % pageSize);
        }
    }

    private RecyclerView.Adapter pageAdapter(int page) {
        if (mPagerAdapter == null) {
            return null;
        }
        View view = mPagerAdapter.getViewByPos(page);
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getAdapter();
        }
        return null;
    }

    /**
     * A new pager adapter: ViewPager then drops every old page view. currentItem is kept when that
     * page still exists, else the last page is shown.
     */
    private void rebuildPages(int currentItem) {
        int pageCount = pageCountOf(mDatas.size());
        List<View> pages = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            pages.add(createPage(i));
        }
        mPagerAdapter = new PageViewPagerAdapter(pages);
        mViewPager.setAdapter(mPagerAdapter);
        if (currentItem > 0 && pageCount > 0) {
            mViewPager.setCurrentItem(Math.min(currentItem, pageCount - 1), false);
        }
    }

    private View createPage(int pageIndex) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        recyclerView.setItemAnimator(new NoAlphaItemAnimator());
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new EntranceAdapter<T>(mDatas, pageIndex, mPageSize, mCreator));
        return recyclerView;
    }

    private int pageCountOf(int size) {
        return (size + mPageSize - 1) / mPageSize;
    }

    /**
     * Rows that fit in the height set through the layout params, at one cell (a column's width of the
     * screen) per row.
     */
    private int rowCount() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height > 0) {
            float cellHeight = getResources().getDisplayMetrics().widthPixels / (float) SPAN_COUNT;
            return Math.max(1, Math.round(params.height / cellHeight));
        }
        return DEFAULT_ROW_COUNT;
    }

    public interface OnPageCountChangeListener {
        void onChange(boolean isDataChanged);
    }
}
