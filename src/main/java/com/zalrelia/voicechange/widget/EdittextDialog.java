package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelia.voicechange.R;

/**
 * A title and one line of input, with cancel and a positive button ("保存" unless set). The
 * listener is read when the button is tapped; it reads the text through getEtContent().
 */
public class EdittextDialog extends Dialog implements View.OnClickListener {

    private EditText editText;
    private TextView positiveButton;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;

    public EdittextDialog(Context context, String title) {
        super(context, R.style.DialogsCommonDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edittext);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        editText = (EditText) findViewById(R.id.dialog_input);
        positiveButton = (TextView) findViewById(R.id.dialog_positive);
        positiveButton.setText("保存");
        positiveButton.setOnClickListener(this);
        findViewById(R.id.dialog_negative).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    /**
     * Fills the input and puts the cursor at its end.
     */
    public void setEtContent(String content) {
        editText.setText(content);
        editText.setSelection(editText.getText().length());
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
        if (v == positiveButton && onPositiveButtonClickListener != null) {
            onPositiveButtonClickListener.onClick(this);
        }
        dismiss();
    }

    public interface OnPositiveButtonClickListener {
        void onClick(Dialog dialog);
    }
}
