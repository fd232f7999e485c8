/*
 * Stand-in for com.daimajia.swipe (AndroidSwipeLayout, not served by the registry): an adapter whose
 * rows hold a SwipeLayout.
 */
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    /** Id of the SwipeLayout in the row at this adapter position. */
    int getSwipeLayoutResourceId(int position);
}
