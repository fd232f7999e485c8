/*
 * Stand-in for com.daimajia.swipe (AndroidSwipeLayout, not served by the registry): a RecyclerView
 * adapter whose rows swipe open, with the item manager that keeps their open state.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    /** Id of the SwipeLayout in the row at this adapter position. */
    public abstract int getSwipeLayoutResourceId(int position);
}
