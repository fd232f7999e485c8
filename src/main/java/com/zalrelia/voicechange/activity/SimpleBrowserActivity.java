/*
 * launch packs the url, title and flag into the intent, and onCreate reads them back under the
 * same keys, so both sides must change together. The WebView runs JavaScript, keeps navigation in
 * place and reports page titles to the app bar.
 */
package com.zalrelia.voicechange.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrelia.voicechange.AppBarActivity;
import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.util.ViewUtils;

/**
 * In-app web page under the app bar; an empty title is replaced by the page's own. The flag 100
 * (the "使用问题" help pages) adds a "反馈" action that opens FeedbackActivity.
 */
public class SimpleBrowserActivity extends AppBarActivity {

    /**
     * Matched against the "flag" extra. The three-argument launch sends 0, so only callers that
     * pass 100 get the feedback action.
     */
    private static final int FLAG_HELP = 100;

    public static void launch(Context context, String url, String title) {
        launch(context, url, title, 0);
    }

    public static void launch(Context context, String url, String title, int flag) {
        context.startActivity(new Intent(context, SimpleBrowserActivity.class)
                .putExtra("url", url).putExtra("title", title).putExtra("flag", flag));
        if (context instanceof Activity) {
            // The slide-in needs an Activity, so other contexts open the page without it.
            ViewUtils.anima("right-in", (Activity) context);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_browser);
        // final so the chrome client below can read it. A null or empty title leaves the bar to
        // the page.
        final String title = getIntent().getStringExtra("title");
        setTitle(title);
        if (getIntent().getIntExtra("flag", 0) == FLAG_HELP) {
            setMenuText("反馈");
        }
        WebView webView = (WebView) findViewById(R.id.browser_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of passing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Checked for each page: with no intent title, every loaded page's title replaces
                // the one before.
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActionMenuViewClick() {
        showActivity(FeedbackActivity.class);
    }
}
