package com.zalrelia.voicechange.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalrelia.voicechange.R;

/**
 * Base of the bottom sheets (ShareDialog, ShareVoiceDialog, GenderDialog): a full-width panel
 * pushed up from the bottom. Hooks as in BaseFragment: the view from getContentViewId(),
 * onInflateView(View) right after inflation, onPrepareData() once the activity exists.
 */
public abstract class BaseBottomPushDialogFragment extends DialogFragment {

    protected abstract int getContentViewId();

    public void onInflateView(View rootView) {
    }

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
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Shows the sheet tagged with the class name.
     */
    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }
}
