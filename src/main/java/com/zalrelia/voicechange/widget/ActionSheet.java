package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS-style action sheet: a support Fragment laid over the activity content (android.R.id.content)
 * with a dimmed background, one button per "other" title (index 0-based) and a cancel button.
 * A button calls onOtherButtonClick(this, index) and closes; cancel, back or (if allowed) a tap
 * outside close with isCancel = true. onDismiss is called on every close.
 * Built with createBuilder(context, supportFragmentManager)...show().
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";
    private static final int CANCEL_BUTTON_ID = 100;
    private static final int OTHER_BUTTON_ID = 200;
    private static final int ANIMATION_DURATION = 200;

    private ActionSheetListener listener;
    private View background;
    private LinearLayout panel;
    private boolean dismissed = true;
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the sheet to the activity content; does nothing while it is already shown.
     */
    public void show(FragmentManager manager, String tag) {
        if (!dismissed) {
            return;
        }
        dismissed = false;
        manager.beginTransaction()
                .add(android.R.id.content, this, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Closes the sheet with the slide-out animation.
     */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (panel == null || background == null) {
            removeSelf();
            return;
        }
        Animation slideOut = createTranslationAnimation(0, 1);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeSelf();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        panel.startAnimation(slideOut);
        background.startAnimation(createAlphaAnimation(1, 0));
    }

    private void removeSelf() {
        FragmentManager manager = getFragmentManager();
        if (manager != null && isAdded()) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dismissed = false;
        Context context = inflater.getContext();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();

        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setClickable(true);
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        isCancel = true;
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        background = new View(context);
        background.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        final boolean cancelableOnTouchOutside = args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelableOnTouchOutside) {
                    isCancel = true;
                    dismiss();
                }
            }
        });
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        int margin = dp(context, 10);
        panel.setPadding(margin, margin, margin, margin);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(panel, panelParams);

        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                TextView button = createButton(context, titles[i], 0xFF007AFF,
                        cornersFor(context, i == 0, i == titles.length - 1));
                button.setId(OTHER_BUTTON_ID + i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48));
                if (i > 0) {
                    params.topMargin = 1;
                }
                panel.addView(button, params);
            }
        }
        String cancelTitle = args.getString(ARG_CANCEL_TITLE);
        if (cancelTitle != null) {
            float radius = dp(context, 10);
            TextView cancel = createButton(context, cancelTitle, 0xFF007AFF,
                    new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            cancel.setId(CANCEL_BUTTON_ID);
            cancel.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48));
            params.topMargin = margin;
            panel.addView(cancel, params);
        }

        background.startAnimation(createAlphaAnimation(0, 1));
        panel.startAnimation(createTranslationAnimation(1, 0));
        root.requestFocus();
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == CANCEL_BUTTON_ID) {
            isCancel = true;
        } else {
            isCancel = false;
            if (listener != null) {
                listener.onOtherButtonClick(this, id - OTHER_BUTTON_ID);
            }
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        panel = null;
        background = null;
        dismissed = true;
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    private TextView createButton(Context context, String text, int textColor, float[] radii) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setGravity(Gravity.CENTER);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, roundRect(0xFFDDDDDD, radii));
        background.addState(new int[]{}, roundRect(0xFFFFFFFF, radii));
        button.setBackground(background);
        button.setOnClickListener(this);
        return button;
    }

    private static GradientDrawable roundRect(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * Rounded top corners for the first button and bottom corners for the last one.
     */
    private static float[] cornersFor(Context context, boolean first, boolean last) {
        float r = dp(context, 10);
        float top = first ? r : 0;
        float bottom = last ? r : 0;
        return new float[]{top, top, top, top, bottom, bottom, bottom, bottom};
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Animation createTranslationAnimation(float fromYDelta, float toYDelta) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(ANIMATION_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    private static Animation createAlphaAnimation(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(ANIMATION_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private Context context;
        private FragmentManager fragmentManager;
        private String cancelButtonTitle;
        private String[] otherButtonTitles;
        private boolean cancelableOnTouchOutside = true;
        private String tag = "actionSheet";
        private ActionSheetListener listener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            this.cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, cancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, otherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
            ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(context, ActionSheet.class.getName(), args);
            actionSheet.setActionSheetListener(listener);
            actionSheet.show(fragmentManager, tag);
            return actionSheet;
        }
    }
}
