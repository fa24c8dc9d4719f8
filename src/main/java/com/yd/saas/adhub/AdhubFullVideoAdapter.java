/*
 * Full-screen video adapter whose load registers nothing, so no registry key maps to this class.
 * handle, biddingResult and disposeError have empty bodies, so no request, report or failure comes
 * from it.
 */
package com.yd.saas.adhub;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.config.exception.YdError;

public class AdhubFullVideoAdapter extends AdViewFullVideoAdapter {
    public static void load(AdViewAdRegistry registry) {
    }

    @Override
    public void handle() {

    }

    @Override
    public void biddingResult(boolean isWinner, int price, int secondPrice, int advId) {
        //广告聚合输出竞胜结果的回调
    }

    @Override
    protected void disposeError(YdError error) {

    }


}
