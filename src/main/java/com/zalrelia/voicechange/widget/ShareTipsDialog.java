package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.zalrelia.voicechange.Config;
import com.zalrelia.voicechange.R;

/**
 * Explains how a voice reaches a QQ / WeChat chat. Confirm turns the tips off when "不再提示" is
 * checked (it is by default) and calls the listener; cancel shares nothing.
 */
public class ShareTipsDialog extends Dialog implements View.OnClickListener {

    private OnPositiveButtonClickListener onPositiveButtonClickListener;

    public ShareTipsDialog(Context context) {
        super(context, R.style.DialogsCommonDialog);
        setContentView(R.layout.dialog_share_tips);
        findViewById(R.id.dialog_positive).setOnClickListener(this);
        findViewById(R.id.dialog_negative).setOnClickListener(this);
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
        this.onPositiveButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_positive) {
            if (((CheckBox) findViewById(R.id.dialog_no_more_tips)).isChecked()) {
                Config.get().storeShowShareTips(false);
            }
            onPositiveButtonClickListener.onClick(this);
        }
        dismiss();
    }

    public interface OnPositiveButtonClickListener {
        void onClick(Dialog dialog);
    }
}
