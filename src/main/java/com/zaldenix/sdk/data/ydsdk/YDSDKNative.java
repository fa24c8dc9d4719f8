/*
 * Adapts the YD SDK's native ad loader to the IAdSource contract. A caller sets a
 * NativeNetworkListener and then calls doLoadWork, which builds one YdNative for the stored
 * context and place id and sends a request. The SDK answers through mNativeListener. On success it
 * wraps the returned pojos in a YDSDKNativeAd and a NativeResponse and passes them to
 * onNativeLoad; on failure it reports NETWORK_NO_FILL. Click and show callbacks are only logged,
 * and the event-listener, renderer and stream setters store nothing.
 */
package com.zaldenix.sdk.data.ydsdk;

import android.content.Context;
import android.view.View;

import com.zaldenix.sdk.nativeads.IAdSource;
import com.zaldenix.sdk.nativeads.INativeAd;
import com.zaldenix.sdk.nativeads.NativeErrorCode;
import com.zaldenix.sdk.nativeads.NativeEventListener;
import com.zaldenix.sdk.nativeads.NativeMultiAdRenderer;
import com.zaldenix.sdk.nativeads.NativeNetworkListener;
import com.zaldenix.sdk.nativeads.NativeResponse;
import com.yd.saas.base.interfaces.AdViewNativeListener;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdNative;

import java.util.List;

import timber.log.Timber;

public class YDSDKNative implements IAdSource {
    /**
     * No-op listener given to the NativeResponse built in onAdDisplay, so clicks and impressions
     * reported through that response reach nothing.
     */
    private static final NativeEventListener EMPTY_EVENT_LISTENER = new NativeEventListener() {
        @Override
        public void onNativeClick(View view, NativeResponse response) {

        }

        @Override
        public void onNativeImpression(View view, NativeResponse response) {

        }
    };

    private Context mContext;
    private String mPlaceId;

    private YdNative mYdNative;

    /**
     * Read when the SDK calls back, not when the request starts, so it must be set before results
     * arrive; while it is null, both load and failure results are dropped.
     */
    private NativeNetworkListener mListener;


    public YDSDKNative(Context context, String placeId) {
        mContext = context;
        mPlaceId = placeId;
    }

    @Override
    public void setNativeNetworkListener(NativeNetworkListener nativeNetworkListener) {
        mListener = nativeNetworkListener;
    }

    @Override
    public void setNativeEventListener(NativeEventListener nativeEventListener) {

    }

    @Override
    public void setMultiAdRenderer(NativeMultiAdRenderer mMultiAdRenderer) {

    }

    @Override
    public void setStreamAd(boolean b) {

    }

    @Override
    public int getLastBrandRequest() {
        return 0;
    }

    @Override
    public void destroy() {
        if (mYdNative != null) {
            mYdNative.destroy();
        }
    }

    @Override
    public void doLoadWork(Object... objects) {
        // Built on the first load and reused after that, so later calls only send a new request on
        // the same instance.
        if (mYdNative == null) {
            mYdNative = new YdNative.Builder(mContext)
                    .setKey(mPlaceId)
                    .setAdCount(1)
                    .setNativeListener(mNativeListener)
                    .build();
        }

        mYdNative.requestNative();
    }

    /**
     * Field initializers run during construction, so this listener already exists when doLoadWork
     * passes it to the builder, even though it is declared below.
     */
    private AdViewNativeListener mNativeListener = new AdViewNativeListener() {
        @Override
        public void onAdDisplay(List<YdNativePojo> pojos) {
            Timber.d("onAdDisplay, pojo size: %s", pojos != null ? pojos.size() : "null");
            // The whole list, which may be null or empty, goes into the ad; YDSDKNativeAd then
            // returns empty strings, so a null list still produces a load callback rather than a
            // failure.
            INativeAd nativeAd = new YDSDKNativeAd(pojos);
            NativeResponse nativeResponse = new NativeResponse(mContext, nativeAd, EMPTY_EVENT_LISTENER);
            if (mListener != null) {
                mListener.onNativeLoad(nativeResponse);
            }


        }

        @Override
        public void onAdClick(int index) {
            Timber.d("onAdClick");
        }

        @Override
        public void onAdShow(int index) {
            Timber.d("onAdShow");
        }

        @Override
        public void onAdFailed(YdError ydError) {
            Timber.d("onAdFailed, error: %s", ydError);
            if (mListener != null) {
                // Every SDK error maps to NETWORK_NO_FILL; the YdError detail reaches only the
                // log.
                mListener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        }
    };
}
