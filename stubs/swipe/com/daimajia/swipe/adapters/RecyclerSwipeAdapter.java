/*
 * Stand-in for com.daimajia.swipe (AndroidSwipeLayout, not served by the registry): a RecyclerView
 * adapter whose rows swipe open, with the item manager that keeps their open state.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeAdapterInterface {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    @Override
    public abstract int getSwipeLayoutResourceId(int position);
}
