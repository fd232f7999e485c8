package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.zalrelia.voicechange.R;

/**
 * Spinner shown while work runs; not cancelable by the user. dismiss() is the framework's, which
 * may be called from any thread (it posts to the dialog's thread).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.DialogsLoadingDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
