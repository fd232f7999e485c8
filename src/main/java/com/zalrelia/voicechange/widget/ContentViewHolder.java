package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalrelia.voicechange.api.ApiException;

import java.io.IOException;

/**
 * Switches a page between loading, its content, empty and retry states. The content is the child
 * declared in XML. The loading page is put in front of it, at index 0, so getDisplayedChild() == 0
 * means "no content shown yet"; the empty and retry pages come after the content. The loading page
 * is shown at start.
 */
public class ContentViewHolder extends ViewAnimator {

    private static final int TEXT_COLOR = 0xFF999999;

    private View loadingView;
    private View emptyView;
    private View retryView;
    private TextView retryMessage;
    /**
     * The XML content; null until onFinishInflate, or when the layout gave no child.
     */
    private View contentView;

    private View.OnClickListener retryListener;

    public ContentViewHolder(Context context) {
        super(context);
        init();
    }

    public ContentViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        loadingView = createLoadingView();
        emptyView = createTextPage("暂无数据");
        retryView = createRetryView();
        // Built from code: the pages exist at once, the loading page first.
        addView(loadingView, 0, pageParams());
        addView(emptyView, pageParams());
        addView(retryView, pageParams());
        setDisplayedChild(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // XML children were added after the own pages (after the retry page); the first of them is
        // the content. It is moved right behind the loading page.
        int retryIndex = indexOfChild(retryView);
        if (getChildCount() > retryIndex + 1) {
            contentView = getChildAt(retryIndex + 1);
            removeView(contentView);
            addView(contentView, 1);
        }
        setDisplayedChild(0);
    }

    public void showLoading() {
        showPage(loadingView);
    }

    public void showContent() {
        if (contentView != null) {
            showPage(contentView);
        }
    }

    public void showEmpty() {
        showPage(emptyView);
    }

    /**
     * Shows the retry page with a message for the error: the server's message for an ApiException,
     * a network hint for I/O errors (no connection, timeout), a generic text otherwise.
     */
    public void showRetry(Throwable e) {
        retryMessage.setText(messageOf(e));
        showPage(retryView);
    }

    /**
     * Read at click time, so it may be set after showRetry. A tap on the retry page switches back to
     * the loading page, then calls the listener.
     */
    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    private void showPage(View page) {
        int index = indexOfChild(page);
        if (index >= 0 && index != getDisplayedChild()) {
            setDisplayedChild(index);
        }
    }

    private String messageOf(Throwable e) {
        if (e instanceof ApiException && !TextUtils.isEmpty(e.getMessage())) {
            return e.getMessage();
        }
        if (e instanceof IOException || (e != null && e.getCause() instanceof IOException)) {
            return "网络异常，请检查网络后重试";
        }
        return "加载失败";
    }

    private FrameLayout.LayoutParams pageParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private LinearLayout createColumn() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        return column;
    }

    private TextView createText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private View createLoadingView() {
        LinearLayout column = createColumn();
        ProgressBar progressBar = new ProgressBar(getContext());
        column.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView text = createText("正在加载...");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        column.addView(text, params);
        return column;
    }

    private View createTextPage(String message) {
        LinearLayout column = createColumn();
        column.addView(createText(message));
        return column;
    }

    private View createRetryView() {
        LinearLayout column = createColumn();
        retryMessage = createText("加载失败");
        column.addView(retryMessage);

        TextView retryButton = createText("点击重试");
        retryButton.setTextColor(Color.WHITE);
        retryButton.setBackgroundColor(0xFFBBBBBB);
        retryButton.setPadding(dp(20), dp(8), dp(20), dp(8));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(16);
        column.addView(retryButton, params);

        // The whole page is the click target, the button only shows where to tap.
        retryButton.setClickable(false);
        column.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    showLoading();
                    retryListener.onClick(v);
                }
            }
        });
        return column;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
