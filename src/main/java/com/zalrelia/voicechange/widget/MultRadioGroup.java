/*
 * The group keeps the checked id itself instead of relying on RadioButton's own grouping. check
 * looks up both buttons by id anywhere under this layout, unchecks the old one, checks the new
 * one, and notifies the listener only when the id actually changes.
 */
package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth (inside row layouts, say): check(id)
 * unchecks the button checked before.
 */
public class MultRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public MultRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void check(int id) {
        // Checking the id that is already checked unchecks and then rechecks the same button, and
        // fires no callback.
        if (mCheckedId != View.NO_ID) {
            ((RadioButton) findViewById(mCheckedId)).setChecked(false);
        }
        ((RadioButton) findViewById(id)).setChecked(true);
        if (id != mCheckedId && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
        mCheckedId = id;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultRadioGroup group, int checkedId);
    }
}
