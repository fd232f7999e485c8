/*
 * Confirm or cancel box. Both buttons route to one onClick, which calls the listener only for the
 * positive button and dismisses in every case. Subclasses supply their own layout through the
 * protected constructor, as long as it contains dialog_positive and dialog_negative.
 */
package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrelia.voicechange.R;

/**
 * Message box with a cancel and a confirm button.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so that onClick can tell the positive button from the negative one.
     */
    private TextView positiveButton;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;

    public CommonDialog(Context context, String message) {
        // The message is set only after the delegated constructor has inflated dialog_common.
        this(context, R.layout.dialog_common);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
    }

    /**
     * A layout of its own with the same dialog_positive and dialog_negative buttons.
     */
    protected CommonDialog(Context context, int layoutId) {
        super(context, R.style.DialogsCommonDialog);
        setContentView(layoutId);
        positiveButton = (TextView) findViewById(R.id.dialog_positive);
        positiveButton.setOnClickListener(this);
        findViewById(R.id.dialog_negative).setOnClickListener(this);
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    /**
     * true: a single confirm button (a notice), false: cancel and confirm.
     */
    public void setConfirmStyle(boolean confirmOnly) {
        // GONE also frees the cancel button's space for the confirm button.
        findViewById(R.id.dialog_negative).setVisibility(confirmOnly ? View.GONE : View.VISIBLE);
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
        this.onPositiveButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A listener must be set before the positive button is tapped; the negative button only
        // dismisses.
        if (v == positiveButton) {
            onPositiveButtonClickListener.onClick(this);
        }
        dismiss();
    }

    public interface OnPositiveButtonClickListener {
        void onClick(Dialog dialog);
    }
}
