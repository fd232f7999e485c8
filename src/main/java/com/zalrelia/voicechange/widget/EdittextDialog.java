package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelia.voicechange.R;

/**
 * A title and one line of input, with cancel and a positive button ("保存" unless set); the
 * listener reads the text through getEtContent().
 */
public class EdittextDialog extends Dialog implements View.OnClickListener {

    private EditText editText;
    private TextView positiveButton;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;

    public EdittextDialog(Context context, String title) {
        super(context, R.style.DialogsCommonDialog);
        setContentView(R.layout.dialog_edittext);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        editText = (EditText) findViewById(R.id.dialog_input);
        positiveButton = (TextView) findViewById(R.id.dialog_positive);
        positiveButton.setText("保存");
        positiveButton.setOnClickListener(this);
        findViewById(R.id.dialog_negative).setOnClickListener(this);
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    public void setEtContent(String content) {
        editText.setText(content);
    }

    /**
     * The entered text without surrounding blanks; may be empty.
     */
    public String getEtContent() {
        return editText.getText().toString().trim();
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
        this.onPositiveButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == positiveButton) {
            onPositiveButtonClickListener.onClick(this);
        }
        dismiss();
    }

    public interface OnPositiveButtonClickListener {
        void onClick(Dialog dialog);
    }
}
