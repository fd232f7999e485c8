package com.zalrelia.voicechange.widget.pagemenulayout.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrelia.voicechange.widget.pagemenulayout.holder.AbstractHolder;
import com.zalrelia.voicechange.widget.pagemenulayout.holder.PageMenuViewHolderCreator;

import java.util.List;

/**
 * Grid adapter of one page of a PageMenuLayout. It keeps the live list, so its item count follows
 * additions and removals: page pageIndex shows the items from pageIndex * pageSize on, at most
 * pageSize of them. Holders are bound with the item's index in the whole list.
 */
public class EntranceAdapter<T> extends RecyclerView.Adapter<AbstractHolder<T>> {

    private List<T> mDatas;
    private final int mPageIndex;
    private final int mPageSize;
    private final PageMenuViewHolderCreator mCreator;

    public EntranceAdapter(List<T> datas, int pageIndex, int pageSize, PageMenuViewHolderCreator creator) {
        mDatas = datas;
        mPageIndex = pageIndex;
        mPageSize = pageSize;
        mCreator = creator;
    }

    /**
     * Points the page at another list and rebinds it.
     */
    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AbstractHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mCreator.getLayoutId(), parent, false);
        return (AbstractHolder<T>) mCreator.createHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractHolder<T> holder, int position) {
        int globalPosition = mPageIndex * mPageSize + position;
        holder.bindView(holder, mDatas.get(globalPosition), globalPosition);
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        }
        int left = mDatas.size() - mPageIndex * mPageSize;
        return Math.max(0, Math.min(mPageSize, left));
    }
}
