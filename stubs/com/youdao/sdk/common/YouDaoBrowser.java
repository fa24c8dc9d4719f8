// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: the SDK's browser, a
// WebView that opens an ad's landing page.
package com.youdao.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youdao.sdk.nativeads.NativeResponse;

public class YouDaoBrowser extends Activity {
    public static final String URL = "url";

    public static void open(Context context, String url) {
        open(context, url, null);
    }

    public static void open(Context context, String url, NativeResponse nativeResponse) {
        context.startActivity(new Intent(context, YouDaoBrowser.class).putExtra(URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
