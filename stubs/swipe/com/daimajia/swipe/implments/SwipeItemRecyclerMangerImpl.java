/*
 * Stand-in for com.daimajia.swipe (AndroidSwipeLayout, not served by the registry): remembers which
 * adapter position has its row swiped open (one at a time: opening a row closes the others) and
 * restores that state when rows are bound again.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemRecyclerMangerImpl {
    private int mOpenPosition = -1;
    private final Set<SwipeLayout> mShownLayouts = new HashSet<>();
    private final RecyclerSwipeAdapter<?> adapter;

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Call from onBindViewHolder with the row's view and its adapter position. */
    public void bindView(View view, int position) {
        int resId = adapter.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(resId);
        SwipeMemory memory = (SwipeMemory) swipeLayout.getTag(resId);
        if (memory == null) {
            memory = new SwipeMemory();
            swipeLayout.addSwipeListener(memory);
            swipeLayout.setTag(resId, memory);
            mShownLayouts.add(swipeLayout);
        }
        memory.position = position;
        if (position == mOpenPosition) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    public void closeAllItems() {
        mOpenPosition = -1;
        closeAllExcept(null);
    }

    private void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : new HashSet<>(mShownLayouts)) {
            if (s != layout) {
                s.close(true);
            }
        }
    }

    /** The layout is no longer tracked (its row is going away). */
    public void removeShownLayouts(SwipeLayout layout) {
        mShownLayouts.remove(layout);
    }

    private class SwipeMemory implements SwipeLayout.SwipeListener {
        int position;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            closeAllExcept(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            mOpenPosition = position;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (mOpenPosition == position) {
                mOpenPosition = -1;
            }
        }
    }
}
