/*
 * Stand-in for com.daimajia.swipe (AndroidSwipeLayout, not served by the registry): a row whose last
 * child (the surface) can be dragged to the left to reveal the children before it (the bottom
 * views, e.g. a delete button, pulled out beside it), which then stay open until dragged or closed
 * back.
 */
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    /** PullOut: the bottom views move in beside the surface (the only mode here). */
    public enum ShowMode {
        PullOut
    }

    public interface SwipeListener {
        /** The surface starts to leave the closed position. */
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private final int mTouchSlop;
    private boolean mSwipeEnabled = true;
    /** Surface offset: 0 closed, -dragDistance open. */
    private int mOffset;
    /** Open (true) or close (false) asked for before the layout knew its drag distance. */
    private Boolean mPendingOpen;
    private float mDownX;
    private float mDownY;
    private int mStartOffset;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void open(boolean smooth) {
        moveTo(true, smooth);
    }

    public void close(boolean smooth) {
        moveTo(false, smooth);
    }

    private void moveTo(boolean open, boolean smooth) {
        cancelAnimation();
        if (getWidth() == 0) {
            mPendingOpen = open;
            return;
        }
        mPendingOpen = null;
        int target = open ? -getDragDistance() : 0;
        if (smooth) {
            settleTo(target);
        } else {
            setOffset(target);
        }
    }

    /** Width of the bottom views together: how far the surface moves to open. */
    private int getDragDistance() {
        int distance = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            distance += getChildAt(i).getMeasuredWidth();
        }
        return distance;
    }

    /** The surface fills the row; the bottom views line up to its right. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = right - left;
        View surface = getChildAt(getChildCount() - 1);
        surface.layout(0, 0, x, surface.getMeasuredHeight());
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (mPendingOpen != null) {
            setOffset(mPendingOpen ? -getDragDistance() : 0);
            mPendingOpen = null;
        }
    }

    private void setOffset(int offset) {
        boolean wasClosed = mOffset == 0;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
        for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
            if (wasClosed && offset != 0) {
                l.onStartOpen(this);
            }
            if (offset == 0) {
                l.onClose(this);
            } else if (offset == -getDragDistance()) {
                l.onOpen(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSwipeEnabled) {
            track(ev);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(ev);
        }
        track(ev);
        if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setOffset((int) Math.max(-getDragDistance(), Math.min(0, mStartOffset + ev.getX() - mDownX)));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (mDragging) {
                // released past half the way: open, else closed
                settleTo(mOffset < -getDragDistance() / 2 ? -getDragDistance() : 0);
            }
            mDragging = false;
        }
        return true;
    }

    /** A drag starts on a mostly horizontal move; a closed row opens only to the left. */
    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelAnimation();
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY) && !(mOffset == 0 && dx > 0)) {
                mDragging = true;
                mDownX = ev.getX();
                mStartOffset = mOffset;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void settleTo(int target) {
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
