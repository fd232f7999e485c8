/*
 * Stand-in for me.imid.swipebacklayout.lib (SwipeBackLayout, not served by the registry):
 * wraps an activity's decor content; a drag that starts at the left edge moves the content to the
 * right, and releasing it past a third of the width finishes the activity.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private final int mEdgeSize;
    private final int mTouchSlop;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private float mDownX;
    private float mDownY;
    private boolean mEdgeTouched;
    private boolean mDragging;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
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
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /** Slides the content out to the right, then finishes the activity. */
    public void scrollToFinishActivity() {
        settle(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mContentView.setTranslationX(Math.max(0, Math.min(getWidth(), ev.getX() - mDownX)));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (mDragging) {
                settle(ev.getActionMasked() == MotionEvent.ACTION_UP && mContentView.getTranslationX() > getWidth() / 3f);
            }
            mDragging = false;
        }
        // keeps the gesture when it began at the edge and no child took it
        return mEdgeTouched || mDragging;
    }

    /** A drag starts when a touch that began at the left edge moves on to the right. */
    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mEdgeTouched = mEnable && mDownX <= mEdgeSize;
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mEdgeTouched && !mDragging) {
            float dx = ev.getX() - mDownX;
            if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                mDragging = true;
                // the activity below shows through while the content is dragged
                Utils.convertActivityToTranslucent(mActivity);
            }
        }
    }

    private void settle(final boolean finish) {
        mContentView.animate().translationX(finish ? getWidth() : 0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (finish) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        });
    }
}
