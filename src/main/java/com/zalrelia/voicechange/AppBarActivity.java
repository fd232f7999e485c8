package com.zalrelia.voicechange;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.voicechange.presenter.BasePresenter;

/**
 * A swipe-back screen under an app bar: back arrow, centred title and one action on the right (a
 * text or an icon). setContentView puts the subclass layout below the bar (layout
 * core_app_bar_activity). The back arrow and the back key both end in back().
 */
public class AppBarActivity<T extends BasePresenter> extends SwipeBackActivity<T> {

    private TextView titleView;
    private TextView menuTextView;
    private ImageView menuIconView;

    @Override
    public void setContentView(int layoutResID) {
        View root = getLayoutInflater().inflate(R.layout.core_app_bar_activity, null);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.app_bar_content);
        getLayoutInflater().inflate(layoutResID, content, true);
        super.setContentView(root);

        Toolbar toolbar = (Toolbar) root.findViewById(R.id.app_bar_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = (TextView) root.findViewById(R.id.app_bar_title);
        menuTextView = (TextView) root.findViewById(R.id.app_bar_menu_text);
        menuIconView = (ImageView) root.findViewById(R.id.app_bar_menu_icon);
        View.OnClickListener menuClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionMenuViewClick();
            }
        };
        menuTextView.setOnClickListener(menuClick);
        menuIconView.setOnClickListener(menuClick);
        // Until setTitle is called the bar shows the activity label.
        titleView.setText(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Shows an icon as the action; the action text is hidden.
     */
    public void setMenuIcon(int drawableRes) {
        menuIconView.setImageResource(drawableRes);
        menuIconView.setVisibility(View.VISIBLE);
        menuTextView.setVisibility(View.GONE);
    }

    /**
     * Shows a text as the action; the action icon is hidden.
     */
    public void setMenuText(String text) {
        menuTextView.setText(text);
        menuTextView.setVisibility(View.VISIBLE);
        menuIconView.setVisibility(View.GONE);
    }

    public void setMenuTextVisibility(int visibility) {
        menuTextView.setVisibility(visibility);
    }

    /**
     * Click on the action text or icon.
     */
    protected void onActionMenuViewClick() {
    }

    /**
     * The back key goes through back(), so a subclass that overrides back() (to confirm or to set
     * a result) also handles the back key.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Leaves the screen the way the platform back key does.
     */
    protected void back() {
        super.onBackPressed();
    }
}
