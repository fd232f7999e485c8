/*
 * Stand-in for me.imid.swipebacklayout.lib (SwipeBackLayout, not served by the registry):
 * wraps an activity's decor content; a drag that starts at the left edge moves the content to the
 * right, and releasing it past a third of the width (or with a rightward fling) finishes the activity.
 */
package me.imid.swipebacklayout.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    /** Released past this part of the width, the activity finishes. */
    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int EDGE_SIZE_DP = 20;
    private static final int SHADOW_WIDTH_DP = 10;
    private static final int MAX_SETTLE_DURATION = 300;

    /** Told when a swipe starts and when the content has come back to rest. */
    public interface SwipeListener {
        void onEdgeTouch();

        void onScrollBack();
    }

    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private SwipeListener mListener;

    private final int mEdgeSize;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final GradientDrawable mShadow;
    private final int mShadowWidth;

    private int mContentLeft;
    private float mDownX;
    private float mDownY;
    private int mStartLeft;
    private boolean mEdgeTouched;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mEdgeSize = (int) (EDGE_SIZE_DP * density + 0.5f);
        mShadowWidth = (int) (SHADOW_WIDTH_DP * density + 0.5f);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
        mShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{0x33000000, 0x00000000});
        setWillNotDraw(false);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setSwipeListener(SwipeListener listener) {
        mListener = listener;
    }

    /**
     * Moves the decor's content into this layout and puts this layout in the decor, so the whole
     * window content can be dragged.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /** Slides the content out to the right, then finishes the activity. */
    public void scrollToFinishActivity() {
        if (mContentView == null || getWidth() == 0) {
            finishActivity();
            return;
        }
        if (mListener != null) {
            mListener.onEdgeTouch();
        }
        settleTo(getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mDragging && shouldStartDrag(ev)) {
                    startDrag();
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    mEdgeTouched = false;
                    recycleVelocityTracker();
                }
                return mDragging;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Keep the gesture only when it began at the edge and no child took it.
                return mEdgeTouched;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mDragging && shouldStartDrag(ev)) {
                    startDrag();
                }
                if (mDragging) {
                    int left = (int) (mStartLeft + ev.getX() - mDownX);
                    setContentLeft(Math.max(0, Math.min(getWidth(), left)));
                }
                return mDragging || mEdgeTouched;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = mVelocityTracker.getXVelocity();
                    boolean finish = xVelocity > mMinFlingVelocity
                            || (xVelocity >= 0 && mContentLeft > getWidth() * SCROLL_THRESHOLD);
                    settleTo(finish ? getWidth() : 0);
                }
                endGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    settleTo(0);
                }
                endGesture();
                return true;
        }
        return mDragging;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        mEdgeTouched = ev.getX() <= mEdgeSize && mContentLeft == 0;
        recycleVelocityTracker();
        trackVelocity(ev);
    }

    private boolean shouldStartDrag(MotionEvent ev) {
        if (!mEdgeTouched) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        return dx > mTouchSlop && dx > Math.abs(dy);
    }

    private void startDrag() {
        mDragging = true;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mStartLeft = mContentLeft;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (mListener != null) {
            mListener.onEdgeTouch();
        }
    }

    private void endGesture() {
        mDragging = false;
        mEdgeTouched = false;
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

    private void settleTo(final int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int width = Math.max(1, getWidth());
        int duration = Math.max(1, MAX_SETTLE_DURATION * Math.abs(target - mContentLeft) / width);
        mAnimator = ValueAnimator.ofInt(mContentLeft, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContentLeft((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                setContentLeft(target);
                if (target > 0) {
                    finishActivity();
                } else if (mListener != null) {
                    mListener.onScrollBack();
                }
            }
        });
        mAnimator.start();
    }

    private void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private void setContentLeft(int left) {
        mContentLeft = left;
        if (mContentView != null) {
            mContentView.offsetLeftAndRight(left - mContentView.getLeft());
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null && mContentLeft != 0) {
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mContentLeft > 0) {
            float percent = Math.min(1f, mContentLeft / (float) Math.max(1, getWidth()));
            int alpha = (int) (0x99 * (1 - percent));
            canvas.save();
            canvas.clipRect(0, 0, mContentLeft, getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
            mShadow.setBounds(mContentLeft - mShadowWidth, 0, mContentLeft, getHeight());
            mShadow.draw(canvas);
        }
        return ret;
    }
}
