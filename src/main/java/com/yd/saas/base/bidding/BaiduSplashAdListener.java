/*
 * Relays every Baidu splash interaction callback to one optional proxy listener. Each override
 * checks that the proxy is set and passes the call and its argument through unchanged. Events that
 * arrive before setProxyListener is called, or after it is given null, are dropped without any
 * error. The nested proxy interface declares the same ten callbacks, so a proxy must handle all of
 * them.
 */
package com.yd.saas.base.bidding;

import com.baidu.mobads.sdk.api.SplashInteractionListener;

public class BaiduSplashAdListener implements SplashInteractionListener {
    /**
     * Null until setProxyListener runs; while null, every callback below does nothing.
     */
    private ProxyBaiduSplashListener proxyBaiduSplashListener;

    /**
     * Replaces any earlier proxy, so only the most recently set one receives later events.
     */
    public void setProxyListener(ProxyBaiduSplashListener proxyListener) {
        this.proxyBaiduSplashListener = proxyListener;
    }

    @Override
    public void onLpClosed() {
        if (proxyBaiduSplashListener != null){
            proxyBaiduSplashListener.onLpClosed();
        }
    }

    @Override
    public void onAdPresent() {
        if (proxyBaiduSplashListener != null){
            proxyBaiduSplashListener.onAdPresent();
        }
    }

    @Override
    public void onAdDismissed() {
        if (proxyBaiduSplashListener != null){
            proxyBaiduSplashListener.onAdDismissed();
        }
    }

    @Override
    public void onAdClick() {
        if (proxyBaiduSplashListener != null){
            proxyBaiduSplashListener.onAdClick();
        }
    }

    @Override
    public void onAdFailed(String s) {
        // The failure message is forwarded as is, with no mapping or logging on this side.
        if (proxyBaiduSplashListener != null){
            proxyBaiduSplashListener.onAdFailed(s);
        }
    }

    /**
     * Must be implemented in full by any proxy, including the cache, skip, exposure and loaded
     * events.
     */
    public interface ProxyBaiduSplashListener{

        void onLpClosed();

        void onAdPresent();

        void onAdDismissed();

        void onAdClick();

        void onAdFailed(String s);

        void onAdCacheSuccess();
        void onAdCacheFailed();
        void onAdSkip();
        void onAdExposed();
        void onADLoaded();

    }

    @Override
    public void onAdCacheSuccess() {
        if (proxyBaiduSplashListener != null){
            proxyBaiduSplashListener.onAdCacheSuccess();
        }
    }

    @Override
    public void onAdCacheFailed() {
        if (proxyBaiduSplashListener != null){
            proxyBaiduSplashListener.onAdCacheFailed();
        }
    }

    @Override
    public void onAdSkip() {
        if (proxyBaiduSplashListener != null){
            proxyBaiduSplashListener.onAdSkip();
        }
    }

    @Override
    public void onAdExposed() {
        if (proxyBaiduSplashListener != null){
            proxyBaiduSplashListener.onAdExposed();
        }
    }

    @Override
    public void onADLoaded() {
        if (proxyBaiduSplashListener != null){
            proxyBaiduSplashListener.onADLoaded();
        }
    }
}
