/*
 * Stand-in for com.daimajia.swipe (AndroidSwipeLayout, not served by the registry): remembers which
 * adapter position has its row swiped open (one at a time: opening a row closes the others) and
 * restores that state when rows are bound again.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemRecyclerMangerImpl {
    public static final int INVALID_POSITION = -1;

    protected int mOpenPosition = INVALID_POSITION;
    protected final Set<SwipeLayout> mShownLayouts = new HashSet<>();
    protected final SwipeAdapterInterface swipeAdapterInterface;

    public SwipeItemRecyclerMangerImpl(SwipeAdapterInterface swipeAdapterInterface) {
        if (swipeAdapterInterface == null) {
            throw new IllegalArgumentException("SwipeAdapterInterface can not be null");
        }
        this.swipeAdapterInterface = swipeAdapterInterface;
    }

    /** Call from onBindViewHolder with the row's view and its adapter position. */
    public void bindView(View view, int position) {
        int resId = swipeAdapterInterface.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = view.getId() == resId && view instanceof SwipeLayout
                ? (SwipeLayout) view : (SwipeLayout) view.findViewById(resId);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        Object tag = swipeLayout.getTag(resId);
        if (tag instanceof SwipeMemory) {
            ((SwipeMemory) tag).position = position;
        } else {
            SwipeMemory memory = new SwipeMemory(position);
            swipeLayout.addSwipeListener(memory);
            swipeLayout.setTag(resId, memory);
            mShownLayouts.add(swipeLayout);
        }
        if (position == mOpenPosition) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    public void closeAllItems() {
        mOpenPosition = INVALID_POSITION;
        for (SwipeLayout s : new HashSet<>(mShownLayouts)) {
            s.close(true);
        }
    }

    public void closeAllExcept(SwipeLayout layout) {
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

        SwipeMemory(int position) {
            this.position = position;
        }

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
                mOpenPosition = INVALID_POSITION;
            }
        }
    }
}
