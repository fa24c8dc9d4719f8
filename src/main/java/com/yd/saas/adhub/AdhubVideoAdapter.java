/*
 * Video adapter whose load registers nothing, so no registry key maps to this class. handle,
 * getVideoReady, biddingResult and disposeError have empty bodies, so it never requests, readies
 * or reports an ad.
 */
package com.yd.saas.adhub;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.config.exception.YdError;

public class AdhubVideoAdapter extends AdViewVideoAdapter {
    public static void load(AdViewAdRegistry registry) {
    }

    @Override
    public void handle() {

    }

    @Override
    public void getVideoReady() {
    }

    @Override
    public void biddingResult(boolean isWinner, int price, int secondPrice, int advId) {
        //广告聚合输出竞胜结果的回调
    }


    @Override
    protected void disposeError(YdError error) {

    }


}
