/*
 * Handles every touch itself. Down records the raw screen point and the window's position in
 * mParams. Move, once past the touch slop, becomes a drag that shifts mParams and applies it
 * through WindowManager.updateViewLayout. Up without a drag calls performClick, which reaches the
 * listener set via setOnFloatButtonClickListener. setParams must come before the first touch,
 * because down reads mParams.
 */
package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;
import com.zalrelia.voicechange.util.ScreenUtil;

/**
 * Small floating button "变声" shown over other apps by FloatWindowManager. A tap calls the click
 * listener (which opens the float main window); a touch that moves past the slop drags it.
 */
public class FloatButtonView extends TextView {

    /**
     * Layout params of the window holding this view, shared with the WindowManager.
     */
    private WindowManager.LayoutParams mParams;
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Window position at the down event, so each move sets an offset from the start instead of
     * adding up deltas.
     */
    private int xAtDown;
    private int yAtDown;
    private boolean isDragging;

    public FloatButtonView(Context context) {
        super(context);
        setText("变声");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC333333);
        setGravity(Gravity.CENTER);
        int size = ScreenUtil.dip2px(52);
        setWidth(size);
        setHeight(size);
    }

    public void setOnFloatButtonClickListener(View.OnClickListener onFloatButtonClickListener) {
        setOnClickListener(onFloatButtonClickListener);
    }

    /**
     * The window's params, moved by a drag.
     */
    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xAtDown = mParams.x;
                yAtDown = mParams.y;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view travels with its window, which
                // would shift view-relative coordinates during the drag.
                int dx = (int) (event.getRawX() - xDownInScreen);
                int dy = (int) (event.getRawY() - yDownInScreen);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once dragging, it keeps following the finger even back inside the slop. With a
                // slop of 8 px, a move of dx = 10 starts the drag and sets x to xAtDown + 10.
                if (isDragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    isDragging = true;
                    mParams.x = xAtDown + dx;
                    mParams.y = yAtDown + dy;
                    ((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                            .updateViewLayout(this, mParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a touch that never passed the slop counts as a tap.
                if (!isDragging) {
                    performClick();
                }
                break;
        }
        // Returning true keeps the move and up events coming after down.
        return true;
    }
}
