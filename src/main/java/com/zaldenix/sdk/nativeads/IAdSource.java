package com.zaldenix.sdk.nativeads;

/**
 * A source of native ads: it loads on doLoadWork and reports each result to its network listener.
 */
public interface IAdSource {

    void setNativeNetworkListener(NativeNetworkListener networkListener);

    void setNativeEventListener(NativeEventListener eventListener);

    void setMultiAdRenderer(NativeMultiAdRenderer multiAdRenderer);

    int getLastBrandRequest();

    void setStreamAd(boolean streamAd);

    void destroy();

    /**
     * Results arrive through the listener set by setNativeNetworkListener, not as a return value.
     */
    void doLoadWork(Object... objects);
}
