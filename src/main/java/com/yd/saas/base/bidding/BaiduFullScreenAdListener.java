/*
 * Lets a listener be attached after the Baidu ad object is built. BaiduManagerHolder creates this
 * listener together with the ad object. Whoever later takes over that ad registers its own
 * receiver through setProxyListener. Every callback checks the proxy on each call, so callbacks
 * may arrive before, after or between registrations without failing.
 */
package com.yd.saas.base.bidding;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;

/**
 * Forwards every Baidu full-screen video callback to the proxy set through setProxyListener. A
 * callback that arrives while no proxy is set is dropped.
 */
public class BaiduFullScreenAdListener implements FullScreenVideoAd.FullScreenVideoAdListener {
    /**
     * Protected so the reward-video subclass can reach it and check whether the same proxy also
     * takes reward calls.
     */
    protected ProxyBaiduFullScreenListener proxy;

    /**
     * Replaces any earlier proxy. Passing null makes every later callback drop silently.
     */
    public void setProxyListener(ProxyBaiduFullScreenListener proxyListener) {
        this.proxy = proxyListener;
    }

    @Override
    public void onAdShow() {
        if (proxy != null) proxy.onAdShow();
    }

    @Override
    public void onAdClick() {
        if (proxy != null) proxy.onAdClick();
    }

    @Override
    public void onAdClose(float playScale) {
        if (proxy != null) proxy.onAdClose(playScale);
    }

    @Override
    public void onAdFailed(String s) {
        if (proxy != null) proxy.onAdFailed(s);
    }

    @Override
    public void onVideoDownloadSuccess() {
        if (proxy != null) proxy.onVideoDownloadSuccess();
    }

    @Override
    public void onVideoDownloadFailed() {
        if (proxy != null) proxy.onVideoDownloadFailed();
    }

    @Override
    public void playCompletion() {
        if (proxy != null) proxy.playCompletion();
    }

    @Override
    public void onAdSkip(float playScale) {
        if (proxy != null) proxy.onAdSkip(playScale);
    }

    @Override
    public void onAdLoaded() {
        if (proxy != null) proxy.onAdLoaded();
    }

    public interface ProxyBaiduFullScreenListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String s);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdLoaded();
    }
}
