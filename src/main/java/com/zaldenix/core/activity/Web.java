/*
 * Opens a screen that fills itself with a WebView and loads the URL passed in the intent, with the
 * passed title in the bar.
 */
package com.zaldenix.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldenix.base.BaseActivity;

/**
 * Shows a web page in the app under the given title.
 */
public class Web extends BaseActivity {
    private static final String URL = "url";
    private static final String TITLE = "title";

    public static void start(Context context, String url, String title) {
        context.startActivity(buildIntent(context, url, title));
    }

    /**
     * Builds the intent without starting it, for callers that start the screen themselves; start
     * uses it too.
     */
    public static Intent buildIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, Web.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra(TITLE));
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
