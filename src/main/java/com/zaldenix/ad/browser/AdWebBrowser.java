/*
 * Shows one web page inside a WebView, with a bottom bar for back, forward, refresh and close.
 * onCreate looks up the views, then initWebview configures the WebView, starts loading the URL
 * stored under URL_KEY by buildIntent, and attaches the two client subclasses; initBottomBar then
 * wires the buttons. For each navigation, WebViewClientEx uses isUrlMarketOrNonHttp and
 * isIntentAvailable to decide whether the page stays in the WebView or goes to another app, and it
 * updates the arrow images as pages start and finish. WebChromeClientEx shows load progress in the
 * window, and downloads are passed to the system as VIEW intents.
 */
package com.zaldenix.ad.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import timber.log.Timber;

public class AdWebBrowser extends Activity {
    /**
     * Extra key written by buildIntent and read by initWebview; if the key is absent,
     * getStringExtra returns null and that null is what gets loaded.
     */
    private static final String URL_KEY = "URL";
    private ImageButton closeBtn;
    private ImageButton leftBtn;
    private WebView mWebview;
    private ImageButton refreshBtn;
    private ImageButton rightBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result code is set once, at the start, so the caller receives it however the
        // activity ends; nothing later changes it.
        setResult(-1);
        // Window features must be requested before setContentView, or Android throws, so these two
        // calls must stay above it.
        getWindow().requestFeature(2);
        getWindow().setFeatureInt(2, -1);
        setContentView(R.layout.ad_activity_browser);
        this.mWebview = (WebView) findViewById(R.id.webview);
        this.leftBtn = (ImageButton) findViewById(R.id.image_button_left);
        this.rightBtn = (ImageButton) findViewById(R.id.image_button_right);
        this.refreshBtn = (ImageButton) findViewById(R.id.image_button_refresh);
        this.closeBtn = (ImageButton) findViewById(R.id.image_button_close);
        // The view fields are assigned first because both init methods dereference them.
        initWebview();
        initBottomBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Settings are applied before loadUrl so the first page already loads with them.
     */
    private void initWebview() {
        WebSettings mWebSettings = this.mWebview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        this.mWebview.loadUrl(getIntent().getStringExtra(URL_KEY));
        this.mWebview.setWebViewClient(new WebViewClientEx());
        this.mWebview.setWebChromeClient(new WebChromeClientEx());
        this.mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are not handled in the app; the URL goes to whichever app resolves a
                // VIEW intent for it.
                Uri uri = Uri.parse(url);
                AdWebBrowser.this.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        });
    }

    /**
     * Back and forward check canGoBack and canGoForward first, so a tap at either end of the
     * history does nothing; the arrow images are kept in step in onPageFinished.
     */
    private void initBottomBar() {
        this.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdWebBrowser.this.mWebview.canGoBack()) {
                    AdWebBrowser.this.mWebview.goBack();
                }
            }
        });
        this.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdWebBrowser.this.mWebview.canGoForward()) {
                    AdWebBrowser.this.mWebview.goForward();
                }
            }
        });
        this.refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdWebBrowser.this.mWebview.reload();
            }
        });
        this.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdWebBrowser.this.finish();
            }
        });
    }

    private class WebChromeClientEx extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The title reads Loading... on every progress tick and is replaced by the page URL
            // only once progress reaches 100.
            AdWebBrowser.this.setTitle("Loading...");
            // WebView reports 0..100, but Activity.setProgress takes 0..10000, so the value is
            // scaled: 45 becomes 4500 and 100 becomes 10000.
            AdWebBrowser.this.setProgress(newProgress * 100);
            if (newProgress == 100) {
                AdWebBrowser adWebBrowser = AdWebBrowser.this;
                adWebBrowser.setTitle(view.getUrl());
            }
        }
    }

    private class WebViewClientEx extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the description is shown; the load is not retried.
            Toast.makeText(AdWebBrowser.this, "Error : " + description, 0).show();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load whenever the certificate check fails, so such a page is
            // never shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // Logging only; the same two checks are evaluated again below to make the decision.
            Timber.i("should override url loading: %s, isMarketOrNonHttp: %s, intent available: %s", url, Boolean.valueOf(AdWebBrowser.isUrlMarketOrNonHttp(url)), Boolean.valueOf(AdWebBrowser.isIntentAvailable(AdWebBrowser.this, intent)));
            if (!AdWebBrowser.isUrlMarketOrNonHttp(url)) {
                return false;
            }
            if (AdWebBrowser.isIntentAvailable(AdWebBrowser.this, intent)) {
                AdWebBrowser.this.startActivity(intent);
                // Finishing after the hand-off returns the user to the caller, not to this
                // browser.
                AdWebBrowser.this.finish();
            }
            // True is returned even when no app resolves the intent, so the URL is dropped and the
            // current page stays.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The forward arrow shows as unavailable while a page loads; onPageFinished then sets
            // both arrows from the WebView's real history.
            AdWebBrowser.this.rightBtn.setImageResource(R.drawable.ad_unright_arrow);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AdWebBrowser.this.leftBtn.setImageResource(view.canGoBack() ? R.drawable.ad_left_arrow : R.drawable.ad_unleft_arrow);
            AdWebBrowser.this.rightBtn.setImageResource(view.canGoForward() ? R.drawable.ad_right_arrow : R.drawable.ad_unright_arrow);
        }
    }

    /**
     * Callers start the activity with this intent so the URL is stored under the same key
     * initWebview reads.
     */
    public static Intent buildIntent(Context context, String url) {
        Intent intent = new Intent(context, AdWebBrowser.class);
        intent.putExtra(URL_KEY, url);
        return intent;
    }

    /**
     * Returns true when at least one activity resolves the intent; any exception from the package
     * manager counts as not available.
     */
    private static boolean isIntentAvailable(Context context, Intent intent) {
        try {
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The scheme is compared to lowercase http and https exactly, so an uppercase scheme or a URL
     * without a scheme returns false.
     */
    private static boolean isUrlHttpOrHttps(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * Matches either store host under any scheme, or the market scheme with any host.
     */
    private static boolean isUrlMarket(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if ("play.google.com".equals(host) || "market.android.com".equals(host) || "market".equals(scheme)) {
            return true;
        }
        return false;
    }

    /**
     * A true result means the URL is handed off to another app. A null URL also gives true,
     * because isUrlHttpOrHttps returns false for it.
     */
    private static boolean isUrlMarketOrNonHttp(String url) {
        return isUrlMarket(url) || !isUrlHttpOrHttps(url);
    }
}
