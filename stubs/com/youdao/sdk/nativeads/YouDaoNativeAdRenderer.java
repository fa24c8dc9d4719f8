// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: draws an ad row from its ViewBinder.
package com.youdao.sdk.nativeads;

public class YouDaoNativeAdRenderer implements YouDaoAdRenderer {
    public final ViewBinder viewBinder;

    public YouDaoNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
