package com.zaldenix.sdk.data.iyu;

import android.view.View;

import com.zaldenix.ad.browser.AdWebBrowser;
import com.zaldenix.sdk.nativeads.AbsNativeAd;

/**
 * One of the app's own ads: its picture (under the image prefix) and title; a click opens its link
 * in the ad browser.
 */
public class IyuNativeAd extends AbsNativeAd {

    public IyuNativeAd(IyuNativeAdInfo info, String imageUrlPrefix) {
        setTitle(info.title);
        // picUrl is appended to the prefix with no separator, so the prefix must end with one when
        // picUrl lacks it.
        setMainImageUrl(imageUrlPrefix + info.picUrl);
        setClickDestinationUrl(info.linkUrl);
        putExtra("adId", info.adId);
    }

    @Override
    public void prepare(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at click time, so a later setClickDestinationUrl takes effect.
                v.getContext().startActivity(AdWebBrowser.buildIntent(v.getContext(), getClickDestinationUrl()));
            }
        });
    }

    @Override
    public void clear(View view) {
        // Dropping the listener keeps a reused view from opening this ad.
        view.setOnClickListener(null);
    }
}
