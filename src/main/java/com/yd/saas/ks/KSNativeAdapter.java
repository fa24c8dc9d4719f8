/*
 * Loads native feed ads from the kwad SDK and turns each one into a YdNativePojo for the shared
 * adapter base. load registers the adapter only when Class.forName finds the SDK's native ad
 * class. handle() initialises the SDK, reports the request, asks for adCount ads at the configured
 * position and passes each result through its own KSPojoTransfer. For client-side bid sources the
 * loaded list is kept in adDataList, so that biddingResult can later push the settled price back
 * to every ad. Clicks and shows from the converted ads come back through reportClick and
 * reportDisplay, and every error goes through disposeError to onFailed.
 */
package com.yd.saas.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class KSNativeAdapter extends AdViewNativeAdapter {

    /**
     * Boot-clock time taken just before the load call. The response callback subtracts it to get
     * responseTime.
     */
    private long reqTime;
    /**
     * Set only for client-side bid sources that return a non-empty list. It stays null otherwise,
     * so biddingResult then does nothing.
     */
    private List<KsNativeAd> adDataList;

    public static void load(AdViewAdRegistry registry){
        try {
            // Probing the class means a build without the SDK only logs the exception and leaves
            // this adapter unregistered.
            Class.forName("com.kwad.sdk.api.KsNativeAd");
            registry.registerClass("快手_3", KSNativeAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (!isConfigDataReady()) return;

        Context context;
        // Prefers the live activity and falls back to contextReference when the weak reference is
        // empty or cleared.
        if (activityRef != null && activityRef.get() != null) {
            context = activityRef.get();
        } else {
            context = contextReference;
        }

        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        reqTime = DeviceUtil.getBootTime();
        KSAdManagerHolder.init(context, adSource.app_id);

        long posId;
        try {
            // A non-numeric tagid is logged and replaced by 0, and the request is still sent with
            // position 0.
            posId = Long.parseLong(adSource.tagid);
        }catch (NumberFormatException e){
            Timber.e(e, "广告位ID解析异常：%s", adSource.tagid);
            posId = 0;
        }

        KsScene scene = new KsScene.Builder(posId)
                .adNum(adCount)
                .build();

        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                disposeError(new YdError(i, s));
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                Timber.d("onNativeAdLoad adList size: %s", list != null ? list.size() : "null");
                if(adSource != null && adSource.isC2SBidAd) {
                    if(list != null && list.size() > 0) {
                        adDataList = list;
                        // The bid price comes from the first ad's eCPM only, even when several ads
                        // are returned.
                        adSource.price = list.get(0).getECPM();
                    }
                }
                // Response time and the response report are recorded before the timeout and empty
                // checks. A late or empty response is still reported.
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);

                // Once the base has timed out, results are dropped without calling back either
                // success or failure.
                if (isTimeout) return;
                if (list == null || list.isEmpty()) {
                    disposeError(new YdError(110, "未能获取到广告信息"));
                    return;
                }

                Context context = getContext();
                if(context == null) return;

                // Bid price wins when positive, otherwise the floor is used. For example, price 0
                // with bidfloor 50 gives 50, and price 80 gives 80.
                int ecpm = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                List<YdNativePojo> pojoList = new ArrayList<>();
                for (KsNativeAd ksNativeAd : list) {
                    // indexOf returns the first match, so the index is the ad's position in the
                    // list the SDK returned. Click and show callbacks report that index.
                    int index = list.indexOf(ksNativeAd);
                    // A fresh transfer per ad keeps each pojo's container, click views and custom
                    // video separate.
                    YdNativePojo pojo = new KSPojoTransfer().ksToYd(context, index, ksNativeAd, KSNativeAdapter.this,
                            ecpm);
                    pojo.adOriginName = adSource.advName;
                    pojo.uuid = uuid;
                    pojo.originalAdObj = ksNativeAd;
                    pojoList.add(pojo);
                }

                onADLoadedCb(pojoList);
            }
        });
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = String.valueOf(adSource.adv_id);
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = String.valueOf(error.getCode());
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void resume() {

    }

    @Override
    public void soundControl(boolean isSound) {

    }

    /**
     * The click is reported only when a listener is attached, unlike reportDisplay, which reports
     * before checking.
     */
    public void reportClick(int index) {
        if (listener != null) {
            listener.onAdClick(index);
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
        }
    }

    /**
     * Called from the SDK show callback that the transfer registers in render.
     */
    public void reportDisplay(int index) {
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (listener != null) {
            listener.onAdShow(index);
        }
    }

    @Override
    public void biddingResult(boolean isWin, int price, int secondPrice, int reason) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWin, price, secondPrice, reason);
        if(isWin && adSource != null && adSource.isC2SBidAd) {
            if(adDataList != null && adDataList.size() > 0) {
                for(KsNativeAd ksNativeAd : adDataList) {
                    // Prefers the second price when positive. With price 120 and secondPrice 100
                    // each ad gets 100, and with secondPrice 0 each gets 120.
                    if(secondPrice > 0) {
                        ksNativeAd.setBidEcpm(secondPrice);
                    } else {
                        ksNativeAd.setBidEcpm(price);
                    }
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
