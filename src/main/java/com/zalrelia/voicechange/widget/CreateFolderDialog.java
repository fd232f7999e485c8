package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelia.voicechange.R;

/**
 * Asks for the name of a new folder. The confirm button stays disabled while the name is blank;
 * the listener (read at tap time) gets the trimmed name.
 */
public class CreateFolderDialog extends Dialog implements View.OnClickListener {

    private EditText editText;
    private TextView positiveButton;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;

    public CreateFolderDialog(Context context) {
        super(context, R.style.DialogsCommonDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edittext);
        ((TextView) findViewById(R.id.dialog_title)).setText("新建收藏夹");
        editText = (EditText) findViewById(R.id.dialog_input);
        editText.setHint("请输入收藏夹名称");
        positiveButton = (TextView) findViewById(R.id.dialog_positive);
        positiveButton.setText("创建");
        positiveButton.setOnClickListener(this);
        findViewById(R.id.dialog_negative).setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePositiveButton();
            }
        });
        updatePositiveButton();
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private CharSequence getInput() {
        return editText.getText().toString().trim();
    }

    private void updatePositiveButton() {
        boolean enabled = !TextUtils.isEmpty(getInput());
        positiveButton.setEnabled(enabled);
        positiveButton.setAlpha(enabled ? 1f : 0.4f);
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
        this.onPositiveButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == positiveButton) {
            CharSequence input = getInput();
            if (TextUtils.isEmpty(input)) {
                return;
            }
            if (onPositiveButtonClickListener != null) {
                onPositiveButtonClickListener.onClick(this, input);
            }
        }
        dismiss();
    }

    public interface OnPositiveButtonClickListener {
        void onClick(Dialog dialog, CharSequence input);
    }
}
