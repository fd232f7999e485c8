/*
 * Shows a bottom-aligned column of buttons as a plain Fragment added over android.R.id.content,
 * not as a dialog. Builder puts the titles and the outside-tap flag into an arguments Bundle and
 * keeps the listener apart. show() commits the fragment onto the back stack. onCreateView reads
 * those arguments back under the same keys and tags each button with its index, with -1 for
 * cancel. onClick turns a tag into listener calls and then pops the back stack, which removes the
 * sheet.
 */
package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zalrelia.voicechange.util.ScreenUtil;

/**
 * Action sheet laid over the activity content (android.R.id.content) on a dimmed background: one
 * button per "other" title (index 0-based) and a cancel button. Cancel or (if allowed) a tap outside
 * close it with isCancel = true; back closes it too. Built with createBuilder(...)...show().
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    /**
     * Held outside the arguments Bundle, so only the instance that Builder.show created carries
     * it.
     */
    private ActionSheetListener listener;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity stacks the buttons at the foot, and the half-transparent black root dims
        // the rest of the screen.
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(0x80000000);
        // With outside taps allowed, the untagged root is a click target that onClick reads as -1,
        // a cancel. Otherwise setClickable(true) makes the root take the taps, so they never reach
        // the views underneath.
        if (getArguments().getBoolean("cancelable_on_touch_outside")) {
            root.setOnClickListener(this);
        } else {
            root.setClickable(true);
        }
        String[] titles = getArguments().getStringArray("other_titles");
        // Other buttons get tags 0 to n-1 in title order; cancel is added last, so it sits lowest,
        // with tag -1.
        for (int i = 0; i < titles.length; i++) {
            addButton(root, titles[i], i);
        }
        addButton(root, getArguments().getString("cancel_title"), -1);
        return root;
    }

    private void addButton(LinearLayout root, String title, int index) {
        TextView button = new TextView(root.getContext());
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setTag(index);
        button.setOnClickListener(this);
        root.addView(button, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dip2px(48));
    }

    @Override
    public void onClick(View v) {
        // A missing tag (the root) and -1 (cancel) both count as a cancel.
        int index = v.getTag() == null ? -1 : (Integer) v.getTag();
        if (listener != null) { // none after the activity was recreated
            // For an other button, the click comes first and then onDismiss(false). Tapping the
            // second title gives onOtherButtonClick(1), then onDismiss(false). Cancel gives only
            // onDismiss(true).
            if (index >= 0) {
                listener.onOtherButtonClick(this, index);
            }
            listener.onDismiss(this, index < 0);
        }
        // Runs even without a listener, so every click closes the sheet.
        getFragmentManager().popBackStack();
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * Becomes the fragment's arguments; its keys must match the ones onCreateView reads.
         */
        private final Bundle args = new Bundle();
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString("cancel_title", title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray("other_titles", titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean("cancelable_on_touch_outside", cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Back pops the sheet: it goes on the back stack.
         */
        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(args);
            actionSheet.listener = listener;
            // commit() only schedules the transaction, so the returned sheet may not have its view
            // yet.
            fragmentManager.beginTransaction().add(android.R.id.content, actionSheet, "actionSheet")
                    .addToBackStack(null).commit();
            return actionSheet;
        }
    }
}
