/*
 * Registers a banner adapter for the Baidu SDK. On handle it reports the request, stamps the start
 * time and initialises the SDK. SDK errors are turned into ErrorInfo for the base class's
 * onFailed.
 */
package com.yd.saas.bd;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

/***
 * 百度联盟
 */
public class BdBannerAdapter extends AdViewBannerAdapter {

    /**
     * Registers under the key 百度_1 only if the SDK's AdView class can be loaded; otherwise the
     * lookup throws, the exception is logged and nothing is registered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.baidu.mobads.sdk.api.AdView");
            registry.registerClass("百度_1", BdBannerAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int secPrice, int resultPrice) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWin, winPrice, secPrice, resultPrice);
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            // Boot-time stamp taken just after the request is reported, kept in reqTime as the
            // start of this request.
            reqTime = DeviceUtil.getBootTime();
            BdAdManagerHolder.init(getContext(), adSource.app_id);
        }
    }

    @Override
    protected void disposeError(YdError error) {
        // The adv_id and the error code are turned into strings; adSource must be non-null here,
        // or the field reads throw.
        Timber.d("disposeError: %s", error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = String.valueOf(adSource.adv_id);
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = String.valueOf(error.getCode());
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    private long reqTime;


    @Override
    public void destroy() {
        super.destroy();
    }


    @Override
    public void resume() {

    }

}
