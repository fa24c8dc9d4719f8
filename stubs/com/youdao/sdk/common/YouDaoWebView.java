// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: the WebView its browser shows pages in.
package com.youdao.sdk.common;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class YouDaoWebView extends WebView {
    public YouDaoWebView(Context context) {
        super(context);
    }

    public YouDaoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
