/*
 * Forwards impression and click events for one native ad response. Depending on the global
 * options, a click first opens the URL in the SDK browser, and then always stores it as the click
 * URL and records the click.
 */
package com.youdao.sdk.other;

import android.view.View;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YouDaoBrowser;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.NativeResponse;

public class NativeAdTracker {

    public final NativeResponse nativeResponse;

    public NativeAdTracker(NativeResponse nativeResponse){
        this.nativeResponse = nativeResponse;
    }

    public void recordImpression(View view) {
        nativeResponse.recordImpressionImmediately(view);
    }

    public void handleClick(View view, String url) {
        if(YouDaoAd.getYouDaoOptions().isSdkBrowserOpenLandpageEnabled()){
            YouDaoBrowser.open(YoudaoSDK.getApplicationContext(), url, nativeResponse);
        }
        nativeResponse.setHtmlClickUrl(url);
        nativeResponse.recordClick(view);
    }
}
