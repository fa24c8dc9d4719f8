/*
 * Prepares the SDK's web view. configureWebSettings switches on JavaScript, DOM storage,
 * databases, network images, mixed http/https content and zoom. loadPageWithListeners attaches
 * clients that reflect load progress and errors on an optional activity and two optional views,
 * then loads the URL, and syncCookies starts cookie syncing.
 */
package com.youdao.sdk.other;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.youdao.sdk.common.YouDaoWebChromeClient;
import com.youdao.sdk.common.YouDaoWebView;
import com.youdao.sdk.common.YouDaoWebViewClient;

public abstract class WebViewUtils {

    /**
     * 修改WebSettings的一些属性配置，使其可以打开https的webview，以外还支持JavaScript和localStorage。
     */
    public static void configureWebSettings(YouDaoWebView mWebView){
        WebSettings s = mWebView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setBlockNetworkImage(false);

//        允许http和https混合内容加载
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);

        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setUseWideViewPort(true);
    }

    public static void loadPageWithListeners(YouDaoWebView mWebView, String url, final Activity activity,
            final View mAccentTextView, final View mProgressSpinner) {
        mWebView.setWebViewClient(new YouDaoWebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error every non-null target is hidden and the activity shows a short
                // toast with the description; null arguments are skipped.
                if (activity != null) {
                    Toast.makeText(activity, "Browser error: " + description,
                            Toast.LENGTH_SHORT).show();
                }
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
                if (mAccentTextView != null) {
                    mAccentTextView.setVisibility(View.INVISIBLE);
                }
                if (mProgressSpinner != null) {
                    mProgressSpinner.setVisibility(View.INVISIBLE);
                }
            }
        });
        mWebView.setWebChromeClient(new YouDaoWebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (activity != null) {
                        // The title is reset to "Loading..." on every progress event and becomes
                        // the page URL only once progress reaches 100.
                        activity.setTitle("Loading...");
                    }
                    if (activity != null) {
                        // Activity progress spans 0 to 10000 while newProgress spans 0 to 100,
                        // hence the factor; 50 becomes 5000.
                        activity.setProgress(newProgress * 100);
                    }
                    if (newProgress >= 100) {
                        if (activity != null) {
                            activity.setTitle(view.getUrl());
                            if (mAccentTextView != null) {
                                mAccentTextView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // Any exception in this method, including from the super call, is swallowed
                    // silently.
                    super.onProgressChanged(view, newProgress);
                } catch (Exception e) {
                }
            }
        });

        mWebView.loadUrl(url);
    }

    public static void syncCookies(Context context){
        // createInstance must run before getInstance, which throws otherwise; repeated calls reuse
        // the existing instance.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
    }
}
