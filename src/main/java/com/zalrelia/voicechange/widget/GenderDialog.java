package com.zalrelia.voicechange.widget;

import android.view.View;
import android.widget.RadioButton;

import com.zalrelia.voicechange.Config;
import com.zalrelia.voicechange.R;

/**
 * Bottom sheet choosing the voice mode: girl = 0, boy = 1, the current one checked. A tap reports
 * the choice to the listener and closes the sheet; the caller stores the value.
 */
public class GenderDialog extends BaseBottomPushDialogFragment implements View.OnClickListener {

    private GenderChooseListener genderChooseListener;

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_gender;
    }

    @Override
    public void onInflateView(View rootView) {
        RadioButton girl = (RadioButton) rootView.findViewById(R.id.dialog_gender_girl);
        RadioButton boy = (RadioButton) rootView.findViewById(R.id.dialog_gender_boy);
        (Config.get().getGender() == 0 ? girl : boy).setChecked(true);
        girl.setOnClickListener(this);
        boy.setOnClickListener(this);
        rootView.findViewById(R.id.dialog_gender_cancel).setOnClickListener(this);
    }

    public void setGenderChooseListener(GenderChooseListener listener) {
        this.genderChooseListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.dialog_gender_cancel) {
            genderChooseListener.onGenderChose(v.getId() == R.id.dialog_gender_girl ? 0 : 1);
        }
        dismiss();
    }

    public interface GenderChooseListener {
        void onGenderChose(int gender);
    }
}
