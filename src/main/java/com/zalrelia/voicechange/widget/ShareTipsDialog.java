package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.zalrelia.voicechange.Config;
import com.zalrelia.voicechange.R;

/**
 * Explains how a voice reaches a QQ / WeChat chat. Confirm turns the tips off when "不再提示" is
 * checked (it is by default) and calls the listener; cancel shares nothing.
 */
public class ShareTipsDialog extends CommonDialog {

    public ShareTipsDialog(Context context) {
        super(context, R.layout.dialog_share_tips);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_positive && ((CheckBox) findViewById(R.id.dialog_no_more_tips)).isChecked()) {
            Config.get().storeShowShareTips(false);
        }
        super.onClick(v);
    }
}
