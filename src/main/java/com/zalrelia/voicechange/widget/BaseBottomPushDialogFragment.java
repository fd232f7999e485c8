package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalrelia.voicechange.R;

/**
 * Base of the bottom sheets (ShareDialog, ShareVoiceDialog, GenderDialog): a full-width panel
 * pushed up from the bottom over a dimmed screen. Hooks mirror BaseFragment: the view comes from
 * getContentViewId(), onInflateView(View) runs right after inflation and onPrepareData() once the
 * view and the activity exist.
 */
public abstract class BaseBottomPushDialogFragment extends DialogFragment {

    protected abstract int getContentViewId();

    /**
     * Called once per view, right after it is inflated.
     */
    public void onInflateView(View rootView) {
    }

    /**
     * Called after onCreateView, when getActivity() is available.
     */
    public void onPrepareData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogsBottomPushDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getContentViewId(), container, false);
        onInflateView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onPrepareData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.DialogsBottomPushAnimation);
        }
    }

    /**
     * Shows the sheet under the class name as tag. The commit allows state loss, so a tap that
     * lands after onSaveInstanceState does not crash; a sheet already added is not added twice.
     */
    public void show(FragmentManager manager) {
        if (isAdded()) {
            return;
        }
        manager.beginTransaction()
                .add(this, getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
