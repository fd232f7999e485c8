package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalrelia.voicechange.api.ApiException;

import java.io.IOException;

/**
 * Switches a page between loading (child 0, shown at start), its content (the child declared in
 * XML, moved to index 1), empty and retry.
 */
public class ContentViewHolder extends ViewAnimator {

    private final View loadingView;
    private final TextView emptyView;
    private final LinearLayout retryView;
    private final TextView retryMessage;
    private View.OnClickListener retryListener;

    public ContentViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        emptyView = text("暂无数据");
        retryMessage = text(null);
        retryView = new LinearLayout(context);
        retryView.setOrientation(LinearLayout.VERTICAL);
        retryView.setGravity(Gravity.CENTER);
        retryView.addView(retryMessage);
        retryView.addView(text("点击重试"));
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                retryListener.onClick(v);
            }
        });
        addView(loadingView);
        addView(emptyView);
        addView(retryView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View contentView = getChildAt(3);
        removeView(contentView);
        addView(contentView, 1);
        setDisplayedChild(0);
    }

    public void showLoading() {
        showPage(loadingView);
    }

    public void showContent() {
        showPage(getChildAt(1));
    }

    public void showEmpty() {
        showPage(emptyView);
    }

    /**
     * The server's message for an ApiException (or one wrapped as the cause), a network hint for
     * I/O errors, else a generic text.
     */
    public void showRetry(Throwable e) {
        Throwable api = e instanceof ApiException || e == null ? e : e.getCause();
        retryMessage.setText(api instanceof ApiException && api.getMessage() != null ? api.getMessage()
                : e instanceof IOException || (e != null && e.getCause() instanceof IOException)
                ? "网络异常，请检查网络后重试" : "加载失败");
        showPage(retryView);
    }

    /**
     * A tap on the retry page shows the loading page, then calls the listener.
     */
    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    private void showPage(View page) {
        setDisplayedChild(indexOfChild(page));
    }

    private TextView text(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
