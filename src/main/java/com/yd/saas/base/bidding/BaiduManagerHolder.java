/*
 * Builds the Baidu SDK ad object that fits an ad type and files it in a map keyed by the source's
 * req_id. Splash, reward and full-screen objects take a listener when they are constructed, so
 * each gets one of the forwarding listener classes, which is filed in a second map under the same
 * key. Whoever looks the entry up later can then attach its own proxy to that listener. Entries
 * stay until releaseManager clears both maps.
 */
package com.yd.saas.base.bidding;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.yd.saas.common.saas.bean.AdSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Prepares the Baidu ad object (and its forwarding listener) of a Baidu SDK bid before the bid is
 * sent, under the place's req_id, so that the adapter of a won bid loads through the same object.
 */
public class BaiduManagerHolder {
    /**
     * Keyed by req_id. Only types 7, 5 and 13 add an entry here, so a lookup for the other types
     * returns null.
     */
    public Map<String, Object> baiduListener = new HashMap<>();
    public Map<String, Object> baiduManager = new HashMap<>();

    /**
     * An adType outside 7, 5, 13, 2, 3 and 10 stores nothing. A repeated req_id overwrites
     * whatever that type stores.
     */
    public void setBaiduManagerAndToken(Context context, AdSource adSource, int adType) {
        Object manager = null;
        Object listener = null;
        switch (adType) {
            case 7:
                BaiduSplashAdListener splashListener = new BaiduSplashAdListener();
                manager = new SplashAd(context, adSource.tagid, new RequestParameters.Builder().build(), splashListener);
                listener = splashListener;
                break;
            case 5:
                BaiduRewardVideoAdListener rewardListener = new BaiduRewardVideoAdListener();
                manager = new RewardVideoAd(context, adSource.tagid, rewardListener, false);
                listener = rewardListener;
                break;
            case 13:
                BaiduFullScreenAdListener fullScreenListener = new BaiduFullScreenAdListener();
                manager = new FullScreenVideoAd(context, adSource.tagid, fullScreenListener);
                listener = fullScreenListener;
                break;
            case 2:
                manager = new ExpressInterstitialAd(context, adSource.tagid);
                break;
            case 3:
            case 10:
                manager = new BaiduNativeManager(context, adSource.tagid);
                break;
            default:
                break;
        }
        if (manager != null) {
            baiduManager.put(adSource.req_id, manager);
        }
        if (listener != null) {
            baiduListener.put(adSource.req_id, listener);
        }
    }

    public void releaseManager() {
        baiduManager.clear();
        baiduListener.clear();
    }
}
