/*
 * Combines an optional YDNative, an optional IyuNative and a map of YDSDKTemplateNative keyed by
 * stream type into a single IAdSource. Each constructor points the network and event listeners of
 * the sources it was given at inner listeners, which forward to the listeners set on this object;
 * before a load is forwarded, the ad can be tagged with a fixed render name looked up by its
 * class's simple name. doLoadWork only delegates to the LoadWay, so nothing loads unless one is
 * set. Configuration calls and destroy fan out to whichever sources are present.
 */
package com.zaldenix.sdk.mixnative;

import android.view.View;

import com.zaldenix.sdk.data.iyu.IyuNative;
import com.zaldenix.sdk.data.ydsdk.YDSDKTemplateNative;
import com.zaldenix.sdk.data.youdao.YDNative;
import com.zaldenix.sdk.nativeads.IAdSource;
import com.zaldenix.sdk.nativeads.NativeErrorCode;
import com.zaldenix.sdk.nativeads.NativeEventListener;
import com.zaldenix.sdk.nativeads.NativeMultiAdRenderer;
import com.zaldenix.sdk.nativeads.NativeNetworkListener;
import com.zaldenix.sdk.nativeads.NativeResponse;

import java.util.HashMap;

public class MixNative implements IAdSource {

    private YDNative mYDNative;
    private IyuNative mIyuNative;
    private HashMap<Integer, YDSDKTemplateNative> mYDSDKTemplateNativeMaps;
    /**
     * Read when each callback fires, so it can be set or replaced after construction.
     */
    private NativeEventListener mNativeEventListener;
    private NativeNetworkListener mNativeNetworkListener;
    private LoadWay mLoadWay;

    /**
     * Keys are simple class names of ad implementations and values are render names; null turns
     * tagging off.
     */
    private HashMap<String, String> fixedRenderMap;

    private YDSDKTemplateNativeClosedListener mYDSDKTemplateNativeClosedListener;

    /**
     * Sources keep this fixed forwarder, so the outer listener can change without registering
     * again with each source.
     */
    private NativeEventListener mInnerNativeEventListener = new NativeEventListener() {

        @Override
        public void onNativeImpression(View view, NativeResponse nativeResponse) {
            if (mNativeEventListener != null) {
                mNativeEventListener.onNativeImpression(view, nativeResponse);
            }
        }

        @Override
        public void onNativeClick(View view, NativeResponse nativeResponse) {
            if (mNativeEventListener != null) {
                mNativeEventListener.onNativeClick(view, nativeResponse);
            }
        }

    };

    private NativeNetworkListener mInnerNativeNetworkListener = new NativeNetworkListener() {

        @Override
        public void onNativeLoad(NativeResponse nativeResponse) {
            // With a map of only "YDNativeAd" to "big", a YDNativeAd load is tagged "big", and any
            // other ad class gets setFixedRenderName(null).
            if (fixedRenderMap != null) {
                // 获取广告实现类的简单类名
                String nativeAdSimpleName = nativeResponse.getNativeAd().getClass().getSimpleName();
                // 获取相应的渲染方式，没有时为null
                String fixedRenderName = fixedRenderMap.get(nativeAdSimpleName);
                // Done before forwarding so the outer listener already sees the render name.
                nativeResponse.getNativeAd().setFixedRenderName(fixedRenderName);
            }
            if (mNativeNetworkListener != null) {
                mNativeNetworkListener.onNativeLoad(nativeResponse);
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            if (mNativeNetworkListener != null) {
                mNativeNetworkListener.onNativeFail(nativeErrorCode);
            }
        }

    };

    public MixNative(YDNative ydn) {
        // The single-source constructors pass an empty map, so no template natives are wired up.
        this(ydn, null, new HashMap<Integer, YDSDKTemplateNative>());
    }

    public MixNative(IyuNative in) {
        this(null, in, new HashMap<Integer, YDSDKTemplateNative>());
    }

    public MixNative(YDNative ydn, YDSDKTemplateNative ydsdktn, int streamType) {
        this(ydn, null, ydsdktn, streamType);
    }

    public MixNative(IyuNative in, YDSDKTemplateNative ydsdktn, int streamType) {
        this(null, in, ydsdktn, streamType);
    }

    /**
     * Constructor with a single YDSDK template native (streamType only used for YDSDK Native).
     */
    public MixNative(YDNative ydn, IyuNative in, YDSDKTemplateNative ydsdktn, int streamType) {
        mYDNative = ydn;
        mIyuNative = in;
        // If the template native is null or the stream type is not a legal key, the map stays null
        // and the LoadWay receives null.
        if (ydsdktn != null && StreamType.isKeyLegal(streamType)) {
            mYDSDKTemplateNativeMaps = new HashMap<>();
            mYDSDKTemplateNativeMaps.put(streamType, ydsdktn);
        }
        setupInnerListener();
    }

    /**
     * Alternative constructor (more than one streamType for YDSDK Native).
     */
    public MixNative(YDNative ydn, IyuNative in, HashMap<Integer, YDSDKTemplateNative> ydsdktnMaps) {
        mYDNative = ydn;
        mIyuNative = in;
        // The map is stored as given, not copied; a null map throws NullPointerException in the
        // loop below.
        mYDSDKTemplateNativeMaps = ydsdktnMaps;
        // 给每个YDSDKTemplateNative设置其对应的StreamType
        for (int key : ydsdktnMaps.keySet()) {
            YDSDKTemplateNative ydsdktn = mYDSDKTemplateNativeMaps.get(key);
            if (ydsdktn != null) {
                // Each template native learns the stream type it is stored under.
                ydsdktn.setStreamType(key);
            }
        }
        setupInnerListener();
    }

    private void setupInnerListener() {
        if (mYDNative != null) {
            mYDNative.setNativeNetworkListener(mInnerNativeNetworkListener);
            mYDNative.setNativeEventListener(mInnerNativeEventListener);
        }
        if (mIyuNative != null) {
            mIyuNative.setNativeNetworkListener(mInnerNativeNetworkListener);
            mIyuNative.setNativeEventListener(mInnerNativeEventListener);
        }
        if (mYDSDKTemplateNativeMaps != null && !mYDSDKTemplateNativeMaps.isEmpty()) {
            // Values are dereferenced without a null check, so every value in the map must be
            // non-null here.
            for (YDSDKTemplateNative ydsdktn : mYDSDKTemplateNativeMaps.values()) {
                ydsdktn.setNativeNetworkListener(mInnerNativeNetworkListener);
                ydsdktn.setNativeEventListener(mInnerNativeEventListener);
                // Each template native gets its own closed callback, which reads the outer closed
                // listener when the close happens.
                ydsdktn.setOnClosedListener(new YDSDKTemplateNative.OnClosedListener() {
                    @Override
                    public void onClosed(View view) {
                        if (mYDSDKTemplateNativeClosedListener != null) {
                            mYDSDKTemplateNativeClosedListener.onClosed(view);
                        }
                    }
                });
            }
        }
    }

    public void setWidthHeight(int width, int height) {
        // Only template natives receive the size; the other two sources are unaffected.
        if (mYDSDKTemplateNativeMaps != null && !mYDSDKTemplateNativeMaps.isEmpty()) {
            for (YDSDKTemplateNative ydsdktn : mYDSDKTemplateNativeMaps.values()) {
                ydsdktn.setWidthHeight(width, height);
            }
        }
    }

    public void setUseFakeStub(boolean useFakeStub) {
        // Passes the same flag to every source that is present.
        if (mIyuNative != null) {
            mIyuNative.setUseFakeStub(useFakeStub);
        }
        if (mYDNative != null) {
            mYDNative.setUseFakeStub(useFakeStub);
        }
        if (mYDSDKTemplateNativeMaps != null && !mYDSDKTemplateNativeMaps.isEmpty()) {
            for (YDSDKTemplateNative ydsdktn : mYDSDKTemplateNativeMaps.values()) {
                ydsdktn.setUseFakeStub(useFakeStub);
            }
        }
    }

    public void setYDSDKTemplateNativeClosedListener(YDSDKTemplateNativeClosedListener listener) {
        mYDSDKTemplateNativeClosedListener = listener;
    }

    public void setLoadWay(LoadWay loadWay) {
        mLoadWay = loadWay;
    }

    public LoadWay getLoadWay() {
        return mLoadWay;
    }

    public void setNativeAdFiexedRenderMap(HashMap<String, String> map) {
        // Affects only loads that arrive after this call.
        this.fixedRenderMap = map;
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

    @Override
    public void setMultiAdRenderer(NativeMultiAdRenderer multiAdRenderer) {

    }

    @Override
    public void setStreamAd(boolean streamAd) {

    }

    @Override
    public void destroy() {
        if (mYDNative != null) {
            mYDNative.destroy();
        }
        if (mIyuNative != null) {
            mIyuNative.destroy();
        }
        if (mYDSDKTemplateNativeMaps != null && !mYDSDKTemplateNativeMaps.isEmpty()) {
            for (YDSDKTemplateNative ydsdktn : mYDSDKTemplateNativeMaps.values()) {
                ydsdktn.destroy();
            }
        }
    }

    @Override
    public void doLoadWork(Object... object) {
        // Without a LoadWay the call does nothing and no failure is reported; the varargs are
        // ignored.
        if (mLoadWay != null) {
            mLoadWay.doLoadWork(mYDNative, mIyuNative, mYDSDKTemplateNativeMaps);
        }
    }

    /**
     * Receives the view of a template native that was closed.
     */
    public interface YDSDKTemplateNativeClosedListener {

        void onClosed(View view);

    }

}
