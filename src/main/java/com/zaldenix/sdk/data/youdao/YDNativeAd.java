package com.zaldenix.sdk.data.youdao;

import android.view.View;

import com.zaldenix.sdk.nativeads.AbsNativeAd;
import com.youdao.sdk.nativeads.NativeResponse;

/**
 * A Youdao ad in the mixed stream: its assets come from the Youdao response, which also records its
 * impression and handles its click.
 */
public class YDNativeAd extends AbsNativeAd {
    private final NativeResponse mResponse;
    /**
     * The view given to prepare, kept for recordImpression. It is null before prepare and after
     * clear.
     */
    private View mView;

    public YDNativeAd(NativeResponse response) {
        mResponse = response;
        setTitle(response.getTitle());
        setMainImageUrl(response.getMainImageUrl());
        setIconImageUrl(response.getIconImageUrl());
        setClickDestinationUrl(response.getClickDestinationUrl());
    }

    @Override
    public void prepare(View view) {
        mView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes to the Youdao response, which records and handles it.
                mResponse.handleClick(v);
            }
        });
    }

    @Override
    public void clear(View view) {
        view.setOnClickListener(null);
        mView = null;
    }

    @Override
    public void recordImpression() {
        // Without a prepared view, this passes null to the Youdao response.
        mResponse.recordImpression(mView);
    }
}
