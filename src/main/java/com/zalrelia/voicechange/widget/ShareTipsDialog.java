package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.zalrelia.voicechange.Config;
import com.zalrelia.voicechange.R;

/**
 * Explains how a voice reaches a QQ / WeChat chat (the app plays it while the chat app records).
 * Confirm turns the tips off when "不再提示" is checked (it is by default), then calls the listener
 * (read at tap time) and closes; any other way of closing shares nothing.
 */
public class ShareTipsDialog extends Dialog implements View.OnClickListener {

    private CheckBox noMoreTips;
    private View positiveButton;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;

    public ShareTipsDialog(Context context) {
        super(context, R.style.DialogsCommonDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_tips);
        noMoreTips = (CheckBox) findViewById(R.id.dialog_no_more_tips);
        positiveButton = findViewById(R.id.dialog_positive);
        positiveButton.setOnClickListener(this);
        findViewById(R.id.dialog_negative).setOnClickListener(this);
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
        this.onPositiveButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == positiveButton) {
            if (noMoreTips.isChecked()) {
                Config.get().storeShowShareTips(false);
            }
            if (onPositiveButtonClickListener != null) {
                onPositiveButtonClickListener.onClick(this);
            }
        }
        dismiss();
    }

    public interface OnPositiveButtonClickListener {
        void onClick(Dialog dialog);
    }
}
