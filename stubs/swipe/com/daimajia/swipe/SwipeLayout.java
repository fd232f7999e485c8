/*
 * Stand-in for com.daimajia.swipe (AndroidSwipeLayout, not served by the registry): a row whose last
 * child (the surface) can be dragged to the left to reveal the children before it (the bottom
 * views, e.g. a delete button), which then stay open until dragged or closed back.
 */
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    /** LayDown: the bottom views lie still under the surface; PullOut: they move in beside it. */
    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        /** The surface starts to leave the closed position. */
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private static final int SETTLE_DURATION = 200;

    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mSwipeEnabled = true;
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private final int mTouchSlop;
    private final int mMinFlingVelocity;

    /** Surface offset: 0 closed, -dragDistance open. */
    private int mOffset;
    private Status mStatus = Status.Close;
    /** Open (true) or close (false) asked for before the layout knew its drag distance. */
    private Boolean mPendingOpen;
    private float mDownX;
    private float mDownY;
    private int mStartOffset;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public Status getOpenStatus() {
        return mStatus;
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void open(boolean smooth) {
        int distance = getDragDistance();
        if (distance == 0 || getWidth() == 0) {
            mPendingOpen = Boolean.TRUE;
            return;
        }
        mPendingOpen = null;
        if (smooth) {
            settleTo(-distance);
        } else {
            cancelAnimation();
            setOffset(-distance);
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        if (getWidth() == 0) {
            mPendingOpen = Boolean.FALSE;
            cancelAnimation();
            setOffset(0);
            return;
        }
        mPendingOpen = null;
        if (smooth) {
            settleTo(0);
        } else {
            cancelAnimation();
            setOffset(0);
        }
    }

    /** Width of the bottom views together: how far the surface moves to open. */
    private int getDragDistance() {
        int distance = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            distance += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        return distance;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int distance = getDragDistance();
        if (mPendingOpen != null && right - left > 0) {
            mOffset = mPendingOpen ? -distance : 0;
            mPendingOpen = null;
            updateStatus();
        }
        if (mOffset < -distance) {
            mOffset = -distance;
            updateStatus();
        }
        layoutChildren(right - left);
    }

    private void layoutChildren(int width) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        surface.layout(pl + mOffset, pt, pl + mOffset + surface.getMeasuredWidth(), pt + surface.getMeasuredHeight());
        int x = mShowMode == ShowMode.PullOut ? surface.getRight()
                : width - getPaddingRight() - getDragDistance();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            x += lp.leftMargin;
            int childTop = pt + lp.topMargin;
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    private void setOffset(int offset) {
        if (offset == mOffset) {
            updateStatus();
            return;
        }
        boolean wasClosed = mOffset == 0;
        mOffset = offset;
        if (wasClosed && offset != 0) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                l.onStartOpen(this);
            }
        }
        layoutChildren(getWidth());
        invalidate();
        updateStatus();
    }

    private void updateStatus() {
        int distance = getDragDistance();
        Status status;
        if (mOffset == 0) {
            status = Status.Close;
        } else if (distance > 0 && mOffset <= -distance) {
            status = Status.Open;
        } else {
            status = Status.Middle;
        }
        if (status == mStatus) {
            return;
        }
        mStatus = status;
        if (status == Status.Open) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                l.onOpen(this);
            }
        } else if (status == Status.Close) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                l.onClose(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mDragging) {
                    checkStartDrag(ev);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    recycleVelocityTracker();
                }
                return mDragging;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mDragging) {
                    checkStartDrag(ev);
                }
                if (mDragging) {
                    int offset = (int) (mStartOffset + ev.getX() - mDownX);
                    setOffset(Math.max(-getDragDistance(), Math.min(0, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = mVelocityTracker.getXVelocity();
                    int distance = getDragDistance();
                    boolean open;
                    if (xVelocity < -mMinFlingVelocity) {
                        open = true;
                    } else if (xVelocity > mMinFlingVelocity) {
                        open = false;
                    } else {
                        open = mOffset < -distance / 2;
                    }
                    settleTo(open ? -distance : 0);
                }
                endGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    settleTo(mOffset < -getDragDistance() / 2 ? -getDragDistance() : 0);
                }
                endGesture();
                return true;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        cancelAnimation();
        mDownX = ev.getX();
        mDownY = ev.getY();
        mStartOffset = mOffset;
        mDragging = false;
        recycleVelocityTracker();
        trackVelocity(ev);
    }

    private void checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy) || getDragDistance() == 0) {
            return;
        }
        // a closed row opens only to the left
        if (mOffset == 0 && dx > 0) {
            return;
        }
        mDragging = true;
        mDownX = ev.getX();
        mStartOffset = mOffset;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        cancelChildTouches(ev);
    }

    /** The children that saw the down event get a cancel, so no click fires after a drag. */
    private void cancelChildTouches(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).dispatchTouchEvent(cancel);
        }
        cancel.recycle();
    }

    private void endGesture() {
        mDragging = false;
        recycleVelocityTracker();
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void settleTo(int target) {
        cancelAnimation();
        if (target == mOffset) {
            updateStatus();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(SETTLE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
