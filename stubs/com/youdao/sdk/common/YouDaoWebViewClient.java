// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: its browser's WebViewClient.
package com.youdao.sdk.common;

import android.webkit.WebViewClient;

public class YouDaoWebViewClient extends WebViewClient {
}
