/*
 * Interstitial adapter whose load registers nothing, so no registry key maps to it. close and
 * showInterstitialAd only delegate to the base class, and handle, biddingResult and disposeError
 * have empty bodies, so it never requests or reports an ad.
 */
package com.yd.saas.adhub;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.config.exception.YdError;

public class AdhubInterstitialAdapter extends AdViewInterstitialAdapter {

    public static void load(AdViewAdRegistry registry) {
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void showInterstitialAd() {
        super.showInterstitialAd();
    }

    @Override
    public void biddingResult(boolean isWinner, int price, int secondPrice, int advId) {
        //广告聚合输出竞胜结果的回调
    }

    @Override
    public void handle() {

    }

    @Override
    protected void disposeError(YdError error) {

    }


}
