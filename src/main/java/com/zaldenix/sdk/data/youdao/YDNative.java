/*
 * Adapts the YouDaoNative SDK to the IAdSource interface. doLoadWork creates one YouDaoNative on
 * first use, binds it to the two inner listeners and requests with the stored parameters. SDK
 * callbacks are converted into this SDK's NativeResponse, which wraps a YDNativeAd, and are
 * forwarded to whatever listeners are set on this object at callback time. When a request fails
 * and the fake-stub flag is on, a load of a FakeNativeAdInterface is reported in place of the
 * failure.
 */
package com.zaldenix.sdk.data.youdao;

import android.content.Context;
import android.view.View;

import com.zaldenix.sdk.nativeads.IAdSource;
import com.zaldenix.sdk.nativeads.NativeEventListener;
import com.zaldenix.sdk.nativeads.NativeMultiAdRenderer;
import com.zaldenix.sdk.nativeads.NativeNetworkListener;
import com.zaldenix.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.YouDaoNative;

import timber.log.Timber;

public class YDNative implements IAdSource {

    /**
     * May be null; transformNativeResponse then substitutes the shared no-op listener.
     */
    private NativeEventListener mNativeEventListener;
    private NativeNetworkListener mNativeNetworkListener;

    private RequestParameters mRequestParameters;
    private YouDaoNative mYouDaoNative;

    private String mAdUnitId;
    private Context mContext;

    /**
     * Off by default; when on, every SDK failure becomes a fake successful load.
     */
    private boolean useFakeStub = false;

    /**
     * Each callback builds a new wrapper around the SDK response, so the object passed on is not
     * the one that was handed out at load time.
     */
    private YouDaoNative.YouDaoNativeEventListener mYDNEListener = new YouDaoNative.YouDaoNativeEventListener() {

        @Override
        public void onNativeImpression(View view, com.youdao.sdk.nativeads.NativeResponse nativeResponse) {
            if (mNativeEventListener != null) {
                mNativeEventListener.onNativeImpression(view, transformNativeResponse(nativeResponse));
            }
        }

        @Override
        public void onNativeClick(View view, com.youdao.sdk.nativeads.NativeResponse nativeResponse) {
            if (mNativeEventListener != null) {
                mNativeEventListener.onNativeClick(view, transformNativeResponse(nativeResponse));
            }
        }

    };

    private YouDaoNative.YouDaoNativeNetworkListener mYDNNListener = new YouDaoNative.YouDaoNativeNetworkListener() {

        @Override
        public void onNativeLoad(com.youdao.sdk.nativeads.NativeResponse nativeResponse) {
            if (mNativeNetworkListener != null) {
                mNativeNetworkListener.onNativeLoad(transformNativeResponse(nativeResponse));
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            // The fake path calls onNativeLoad on this same listener, so it goes through the same
            // null check and conversion as a real load; the SDK error code is dropped.
            if (useFakeStub) {
                Timber.d("onNativeFail but use fake stub");
                FakeNativeAdInterface nativeAd = new FakeNativeAdInterface(mAdUnitId);
                onNativeLoad(new com.youdao.sdk.nativeads.NativeResponse(mContext,
                        mAdUnitId,
                        nativeAd,
                        YouDaoNative.EMPTY_EVENT_LISTENER,
                        YouDaoNative.EMPTY_CONFIRM_CLICK_LISTENER
                ));
            } else {
                if (mNativeNetworkListener != null) {
                    // Every SDK error code is reported as UNSPECIFIED.
                    mNativeNetworkListener.onNativeFail(com.zaldenix.sdk.nativeads.NativeErrorCode.UNSPECIFIED);
                }
            }
        }

    };

    /**
     * Shared no-op listener, so a NativeResponse always has a non-null event listener.
     */
    private static final NativeEventListener EMPTY_EVENT_LISTENER = new NativeEventListener() {

        @Override
        public void onNativeImpression(View view, NativeResponse nativeResponse) {

        }

        @Override
        public void onNativeClick(View view, NativeResponse nativeResponse) {

        }

    };

    public YDNative(Context context, String adUnitId, RequestParameters requestParameters) {
        mContext = context;
        mAdUnitId = adUnitId;
        mRequestParameters = requestParameters;
    }

    public void setUseFakeStub(boolean useFakeStub) {
        this.useFakeStub = useFakeStub;
    }

    @Override
    public void setNativeEventListener(NativeEventListener listener) {
        mNativeEventListener = listener;
    }

    @Override
    public int getLastBrandRequest() {
        // Always 0.
        return 0;
    }

    @Override
    public void setNativeNetworkListener(NativeNetworkListener listener) {
        mNativeNetworkListener = listener;
    }

    /**
     * Both this setter and setStreamAd ignore their argument.
     */
    @Override
    public void setMultiAdRenderer(NativeMultiAdRenderer multiAdRenderer) {

    }

    @Override
    public void setStreamAd(boolean streamAd) {

    }

    @Override
    public void destroy() {
        // Does nothing until doLoadWork has created the SDK object.
        if (mYouDaoNative != null) {
            mYouDaoNative.destroy();
        }
    }

    @Override
    public void doLoadWork(Object... object) {
        // Created only once, so the listeners are attached once and later calls reuse the same
        // instance.
        if (mYouDaoNative == null) {
            mYouDaoNative = new YouDaoNative(mContext, mAdUnitId, mYDNNListener);
            mYouDaoNative.setNativeEventListener(mYDNEListener);
        }
        // Each call issues a new request with the same parameters given to the constructor.
        mYouDaoNative.makeRequest(mRequestParameters);
    }

    /**
     * Reads the event listener at conversion time; a listener set later does not reach responses
     * that were already built with the no-op listener.
     */
    private NativeResponse transformNativeResponse(com.youdao.sdk.nativeads.NativeResponse response) {
        YDNativeAd cAd = new YDNativeAd(response);
        NativeEventListener nel = mNativeEventListener;
        if (nel == null) {
            nel = EMPTY_EVENT_LISTENER;
        }
        return new NativeResponse(mContext, cAd, nel);
    }

}
