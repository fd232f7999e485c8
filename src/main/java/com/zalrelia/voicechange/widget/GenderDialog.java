package com.zalrelia.voicechange.widget;

import android.view.View;
import android.widget.RadioButton;

import com.zalrelia.voicechange.Config;
import com.zalrelia.voicechange.R;

/**
 * Bottom sheet choosing the voice mode: girl = 0, boy = 1 (the mapping of ChooseGenderActivity).
 * The current Config gender is preselected; a tap reports the choice to the listener (read at tap
 * time) and closes the sheet. The caller stores the value.
 */
public class GenderDialog extends BaseBottomPushDialogFragment implements View.OnClickListener {

    private static final int GENDER_GIRL = 0;
    private static final int GENDER_BOY = 1;

    private RadioButton girlChoice;
    private RadioButton boyChoice;
    private GenderChooseListener genderChooseListener;

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_gender;
    }

    @Override
    public void onInflateView(View rootView) {
        super.onInflateView(rootView);
        girlChoice = (RadioButton) rootView.findViewById(R.id.dialog_gender_girl);
        boyChoice = (RadioButton) rootView.findViewById(R.id.dialog_gender_boy);
        girlChoice.setText(R.string.girl_mode);
        boyChoice.setText(R.string.boy_mode);
        if (Config.get().getGender() == GENDER_GIRL) {
            girlChoice.setChecked(true);
        } else {
            boyChoice.setChecked(true);
        }
        girlChoice.setOnClickListener(this);
        boyChoice.setOnClickListener(this);
        rootView.findViewById(R.id.dialog_gender_cancel).setOnClickListener(this);
    }

    public void setGenderChooseListener(GenderChooseListener listener) {
        this.genderChooseListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == girlChoice || v == boyChoice) {
            if (genderChooseListener != null) {
                genderChooseListener.onGenderChose(v == girlChoice ? GENDER_GIRL : GENDER_BOY);
            }
        }
        dismissAllowingStateLoss();
    }

    public interface GenderChooseListener {
        void onGenderChose(int gender);
    }
}
