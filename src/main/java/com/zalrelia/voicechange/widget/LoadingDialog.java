package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.content.Context;

import com.zalrelia.voicechange.R;

/**
 * Spinner shown while work runs; the user cannot cancel it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.DialogsCommonDialog);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }
}
