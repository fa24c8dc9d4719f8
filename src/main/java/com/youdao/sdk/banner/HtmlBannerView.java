/*
 * Shows an HTML ad creative in a full-size WebView and reports impressions and clicks through a
 * tracker. show() hides the view for non-HTML ads; otherwise it loads the ad's "adm" markup,
 * records an impression, and reveals the view once the WebView reports the content ready to draw.
 * Touch events set a flag that decides whether a page navigation counts as a click. show() must
 * run before any navigation reaches handleClick, because it creates the tracker.
 */
package com.youdao.sdk.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.other.NativeAdTracker;

public class HtmlBannerView extends FrameLayout {

    /**
     * Replaced on each show call, so clicks are reported against the most recently shown ad.
     */
    public NativeAdTracker mAdHandler;

    public WebView mWebView;

    /**
     * Set when a finger lifts and cleared when one presses; handleClick consumes it.
     */
    public boolean mClickable;

    public HtmlBannerView(Context context) {
        super(context);
        initWebView(context);
    }

    public HtmlBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public HtmlBannerView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    public HtmlBannerView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWebView(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is updated before the event goes on to the WebView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mClickable = false;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mClickable = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void show(NativeResponse ad) {
        if (!ad.isHtmlBannerAd()) {
            setVisibility(GONE);
            return;
        }
        // The view stays hidden until this callback fires after the new content is drawn; the ad's
        // hash code serves only as the request id.
        mWebView.postVisualStateCallback(ad.hashCode(), new WebView.VisualStateCallback() {
            @Override
            public void onComplete(long requestId) {
                HtmlBannerView.this.setVisibility(VISIBLE);
            }
        });
        mAdHandler = new NativeAdTracker(ad);
        // A missing "adm" extra yields empty markup; loadData decodes the base64 text back to
        // HTML.
        String encoded = Base64.encodeToString(
                ad.getStringExtra("adm", "").getBytes(),
                Base64.NO_PADDING);
        mWebView.loadData(encoded, "text/html", "base64");
        mAdHandler.recordImpression(this);
    }

    public final void initWebView(Context context) {
        mWebView = new WebView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mWebView, params);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Both overloads go through handleClick: returning true stops the WebView from loading the
        // URL itself, while false lets it load in place.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return HtmlBannerView.dispatchUrl(HtmlBannerView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return HtmlBannerView.dispatchUrl(HtmlBannerView.this, request.getUrl().toString());
            }
        });
    }

    public static boolean dispatchUrl(HtmlBannerView view, String url) {
        return view.handleClick(url);
    }

    // Only a navigation that follows a finished touch counts as a click on the ad.
    public final boolean handleClick(String url) {
        // For example, press then lift sets the flag, and the next navigation is reported and
        // cleared; a second navigation with no new touch returns false.
        if (mClickable) {
            mClickable = false;
            mAdHandler.handleClick(this, url);
            return true;
        }
        return false;
    }
}
