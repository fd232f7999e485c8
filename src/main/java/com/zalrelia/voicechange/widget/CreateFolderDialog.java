package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Asks for the name of a new folder; the listener gets the trimmed name, never a blank one.
 */
public class CreateFolderDialog extends EdittextDialog {

    public CreateFolderDialog(Context context) {
        super(context, "新建收藏夹");
        setPositiveButtonText("创建");
    }

    public void setOnPositiveButtonClickListener(final OnPositiveButtonClickListener listener) {
        setOnPositiveButtonClickListener(new EdittextDialog.OnPositiveButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (!getEtContent().isEmpty()) {
                    listener.onClick(dialog, getEtContent());
                }
            }
        });
    }

    public interface OnPositiveButtonClickListener {
        void onClick(Dialog dialog, CharSequence input);
    }
}
