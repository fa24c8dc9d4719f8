// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: its browser's WebChromeClient.
package com.youdao.sdk.common;

import android.webkit.WebChromeClient;

public class YouDaoWebChromeClient extends WebChromeClient {
}
