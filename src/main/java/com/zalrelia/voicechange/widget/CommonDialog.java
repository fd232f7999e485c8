package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalrelia.voicechange.R;

/**
 * Message box with a cancel and a confirm button. The views exist from the constructor on, so
 * every setter works before or after show(); the listener is read when the button is tapped.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;
    private View buttonDivider;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;

    public CommonDialog(Context context, String message) {
        super(context, R.style.DialogsCommonDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        messageView = (TextView) findViewById(R.id.dialog_message);
        negativeButton = (TextView) findViewById(R.id.dialog_negative);
        positiveButton = (TextView) findViewById(R.id.dialog_positive);
        buttonDivider = findViewById(R.id.dialog_button_divider);
        messageView.setText(message);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    /**
     * true: a single confirm button (a notice), false: cancel and confirm.
     */
    public void setConfirmStyle(boolean confirmOnly) {
        negativeButton.setVisibility(confirmOnly ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(confirmOnly ? View.GONE : View.VISIBLE);
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
        this.onPositiveButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == positiveButton && onPositiveButtonClickListener != null) {
            onPositiveButtonClickListener.onClick(this);
        }
        dismiss();
    }

    public interface OnPositiveButtonClickListener {
        void onClick(Dialog dialog);
    }
}
