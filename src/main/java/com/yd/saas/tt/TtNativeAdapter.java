/*
 * Loads feed or stream ads from the ad SDK and turns each one into a YdNativePojo for the base
 * native adapter. handle() reports a request for adCount ads, initializes the manager with
 * contextReference, and builds a 690x388 slot for adCount ads. It calls loadStream or loadFeedAd
 * depending on isTTStreamAd. Both paths share TTFeedAdListener, which records the response time,
 * converts each ad through TtPojoTransfer at one chosen price and hands the list to onADLoadedCb.
 * reportDisplay and reportClick are public hooks that report an event and forward the ad's
 * position to the listener.
 */
package com.yd.saas.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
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

/**
 * 这是头条适配器
 */

public class TtNativeAdapter extends AdViewNativeAdapter {
    /**
     * Boot time taken when the request is sent. onFeedAdLoad subtracts it to get
     * adSource.responseTime.
     */
    private long reqTime;
    /**
     * Registers the adapter only when the SDK class loads. A ClassNotFoundException is logged and
     * the adapter stays unregistered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            registry.registerClass("头条_3", TtNativeAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void biddingResult(boolean isWinner, int winnerSSPId, int winnerPrice, int adv_id) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWinner, winnerSSPId, winnerPrice, adv_id);
    }


    @Override
    public void resume() {

    }
    @Override
    public void soundControl(boolean soundSwitch) {

    }

    @Override
    public void destroy() {
    }

    /**
     * Reports a display for the adapter's source and passes position, the ad's index in the loaded
     * list, on to the listener.
     */
    public void reportDisplay(int position, String uuid) {
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (listener != null)
            listener.onAdShow(position);
    }

    public void reportClick(int position, String uuid) {
        ReportHelper.getInstance().reportClick(key, uuid, adSource);
        if (listener != null)
            listener.onAdClick(position);
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (!isConfigDataReady()) {
            return;
        }

        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        reqTime = DeviceUtil.getBootTime();

        if (!TTAdManagerHolder.newInstance().init(contextReference, adSource.app_id, "")) {
            disposeError(new YdError("TtNativeAdapter not init."));
            return;
        }

        TTAdManager adManager = TTAdManagerHolder.get();
        if (null == adManager) {
            // A missing manager goes straight to listener.onAdFailed, and only when a listener
            // exists, bypassing disposeError and onFailed.
            if (listener != null)
                listener.onAdFailed(new YdError("no ad fill"));
            return;
        }

        TTAdNative ttAdNative = adManager.createAdNative(contextReference);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(adCount)
                .build();

        // Both load calls use the same listener type, so conversion and reporting do not depend on
        // the mode.
        if (isTTStreamAd) {
            ttAdNative.loadStream(adSlot, new TTFeedAdListener());
        } else {
            ttAdNative.loadFeedAd(adSlot, new TTFeedAdListener());
        }
    }

    @Override
    protected void disposeError(YdError e) {
        Timber.d("disposeError: %s", e.toString());
        ErrorInfo info = new ErrorInfo();
        info.adv_id = String.valueOf(adSource.adv_id);
        info.tagid = adSource.tagid;
        info.code = String.valueOf(e.getCode());
        info.msg = e.getMsg();
        onFailed(info);
    }

    class TTFeedAdListener implements TTAdNative.FeedAdListener {

        @Override
        public void onError(int i, String s) {
            disposeError(new YdError(i, s));
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            // The response is reported before the empty check, so an empty reply is still counted
            // as a response.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            if (list == null || list.isEmpty()) {
                disposeError(new YdError(0, "没有广告返回"));
                return;
            }
            Timber.d("onFeedAdLoad ads size: %s", list.size());
            // Nothing is converted or delivered when there is no listener. If the context is null,
            // the method returns with no success or failure callback.
            if (listener != null) {
                List<YdNativePojo> sMadePojoList = new ArrayList<>();
                Context context = getContext();
                if (context == null) {
                    return;
                }

                // The price is the source price when it is positive, otherwise the bid floor. With
                // price 0 and bidfloor 50 every pojo gets 50; with price 120 they get 120.
                int realPrice = 0;
                if (adSource.price > 0) {
                    realPrice = adSource.price;
                } else {
                    realPrice = adSource.bidfloor;
                }

                for (TTFeedAd ttFeedAd : list) {
                    // list.indexOf gives the pojo's position; if the same ad object appeared
                    // twice, both copies would get the first index.
                    YdNativePojo pojo = new TtPojoTransfer().ttToYd(context, list.indexOf(ttFeedAd), ttFeedAd, TtNativeAdapter.this, realPrice);
                    pojo.adOriginName = adSource.advName;
                    pojo.uuid = uuid;
                    // The SDK ad object is kept on the pojo along with the source name and request
                    // uuid.
                    pojo.originalAdObj = ttFeedAd;
                    sMadePojoList.add(pojo);
                }
                onADLoadedCb(sMadePojoList);
            }
        }

    }
}
