package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zalrelia.voicechange.util.ViewUtils;

/**
 * Small floating ball shown over other apps by FloatWindowManager. It can be dragged anywhere;
 * when released it glides to the nearer side of the screen. A tap (a touch that never moved past the
 * touch slop) calls the click listener, which opens the float main window.
 */
public class FloatButtonView extends View {
    private static final String TAG = "FloatButtonView";
    private static final int SIZE_DP = 52;
    private static final int FILL_COLOR = 0xCC333333;

    private View.OnClickListener onFloatButtonClickListener;

    private boolean isAnchoring = false;
    private boolean isShowing = false;
    private boolean isDragging = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    private float xInView;
    private float yInView;
    private float xDownInScreen;
    private float yDownInScreen;
    private final int touchSlop;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatButtonView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        fillPaint.setColor(FILL_COLOR);
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp2px(2));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        setClickable(true);
        setContentDescription("变声");
    }

    public void setOnFloatButtonClickListener(View.OnClickListener onFloatButtonClickListener) {
        this.onFloatButtonClickListener = onFloatButtonClickListener;
    }

    /**
     * Must be set before any drag; dragging and the side anchoring move mParams.
     */
    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    /**
     * A tap calls the listener set with setOnFloatButtonClickListener.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (onFloatButtonClickListener != null) {
            onFloatButtonClickListener.onClick(this);
            return true;
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dp2px(SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText("变声", cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are swallowed while the ball glides to the side.
        if (isAnchoring) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && (Math.abs(event.getRawX() - xDownInScreen) > touchSlop
                        || Math.abs(event.getRawY() - yDownInScreen) > touchSlop)) {
                    isDragging = true;
                }
                if (isDragging) {
                    updateViewPosition(event.getRawX(), event.getRawY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    anchorToSide();
                } else {
                    performClick();
                }
                isDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    anchorToSide();
                }
                isDragging = false;
                break;
        }
        return true;
    }

    /**
     * The point where the ball was grabbed stays under the finger. From Android O on, y is kept at or
     * below the status bar, like the float main window.
     */
    private void updateViewPosition(float xInScreen, float yInScreen) {
        if (mParams == null) {
            return;
        }
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        int statusBarHeight = ViewUtils.getStatusBarHeight(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mParams.y <= statusBarHeight) {
            mParams.y = statusBarHeight;
        }
        updateLayout();
    }

    /**
     * Glides to the left or right edge, whichever the ball's centre is nearer, and back inside the
     * screen vertically. The time grows with the distance.
     */
    private void anchorToSide() {
        if (mParams == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int targetX = mParams.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth();
        int targetY = Math.max(0, Math.min(mParams.y, screenHeight - getHeight()));
        int xDistance = targetX - mParams.x;
        int yDistance = targetY - mParams.y;
        if (xDistance == 0 && yDistance == 0) {
            return;
        }
        int animTime = Math.max(100, (int) (400 * (Math.abs(xDistance) / (float) Math.max(1, screenWidth))));
        isAnchoring = true;
        post(new AnchorAnimRunnable(animTime, xDistance, yDistance, SystemClock.uptimeMillis()));
    }

    private void updateLayout() {
        if (!isShowing || windowManager == null || !isAttachedToWindow()) {
            return;
        }
        try {
            windowManager.updateViewLayout(this, mParams);
        } catch (IllegalArgumentException e) {
            // Removed from the window manager in the meantime.
            Log.w(TAG, "updateViewLayout: " + e.getMessage());
        }
    }

    private int dp2px(float dpValue) {
        return (int) (dpValue * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * About every 16 ms moves the window along an accelerate-decelerate curve; the last frame lands
     * exactly on the target and clears isAnchoring. It stops once the ball is no longer shown.
     */
    private class AnchorAnimRunnable implements Runnable {
        private final int animTime;
        private final int xDistance;
        private final int yDistance;
        private final long startTime;
        private final int startX;
        private final int startY;
        private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        AnchorAnimRunnable(int animTime, int xDistance, int yDistance, long startTime) {
            this.animTime = animTime;
            this.xDistance = xDistance;
            this.yDistance = yDistance;
            this.startTime = startTime;
            startX = mParams.x;
            startY = mParams.y;
        }

        @Override
        public void run() {
            if (!isShowing) {
                isAnchoring = false;
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (elapsed >= animTime) {
                mParams.x = startX + xDistance;
                mParams.y = startY + yDistance;
                updateLayout();
                isAnchoring = false;
            } else {
                float delta = interpolator.getInterpolation(elapsed / (float) animTime);
                mParams.x = startX + (int) (xDistance * delta);
                mParams.y = startY + (int) (yDistance * delta);
                updateLayout();
                postDelayed(this, 16);
            }
        }
    }
}
