package com.yd.saas.base.bidding;

import com.baidu.mobads.sdk.api.RewardVideoAd;

/**
 * Forwards every Baidu reward video callback to the proxy set through setProxyListener: the
 * full-screen video's callbacks and the reward's. A callback that arrives while no proxy is set is
 * dropped.
 */
public class BaiduRewardVideoAdListener extends BaiduFullScreenAdListener implements RewardVideoAd.RewardVideoAdListener {

    @Override
    public void onRewardVerify(boolean success) {
        // A proxy that implements only the full-screen interface still gets every other callback
        // but never onRewardVerify.
        if (proxy instanceof ProxyBaiduRewradVideoListener) ((ProxyBaiduRewradVideoListener) proxy).onRewardVerify(success);
    }

    public interface ProxyBaiduRewradVideoListener extends ProxyBaiduFullScreenListener {
        void onRewardVerify(boolean success);
    }
}
