package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelia.voicechange.R;

/**
 * A title and one line of input, with cancel and a positive button ("保存" unless set); the
 * listener reads the text through getEtContent().
 */
public class EdittextDialog extends CommonDialog {

    private EditText editText;

    public EdittextDialog(Context context, String title) {
        super(context, R.layout.dialog_edittext);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        editText = (EditText) findViewById(R.id.dialog_input);
        setPositiveButtonText("保存");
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
}
