/*
 * Requests native ads through S2SSDK and wraps each returned ad, up to adCount, in an
 * S2SNativePojo that the caller draws itself. handle() starts the request. Its listener keeps the
 * first ad in adInfoPoJo so that biddingResult can later report a win or loss against it, and
 * disposeError turns failures into ErrorInfo. Display is reported when the caller's view group is
 * attached to a window, and clicks when a bound view is clicked. Each event goes both to the
 * framework's ReportHelper and to the ad's own tracking URLs through CommReportHelper.
 */
package com.yd.saas.s2s;

import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommJumpHelper;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.S2SSDK;

import java.util.ArrayList;
import java.util.List;


/**
 * Native ads of the server-to-server channel: the ads' material is handed to the caller, who
 * draws it; showing and clicking the caller's views are reported and followed here.
 */
public class S2SNativeAdapter extends AdViewNativeAdapter {
    /**
     * The first ad of the latest response. Until a response has arrived this is null, and
     * biddingResult does nothing.
     */
    private AdInfoPoJo adInfoPoJo;

    public static void load(AdViewAdRegistry registry) {
        // The 3 in the registered key matches the type that handle() passes to requestAd.
        registry.registerClass("s2s_3", S2SNativeAdapter.class);
    }

    @Override
    public void handle() {
        // When the config data is not ready, the method returns without a request and without any
        // callback.
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        // Kept final so the callback can compute the response time. For example, a request at 1000
        // ms answered at 1350 ms gives a responseTime of 350.
        final long requestTime = System.currentTimeMillis();
        new S2SSDK.Builder(contextReference).setKey(key).setUuid(uuid).setWidth(width).setHeight(height)
                .setOnAdListener(new OnYqAdListener() {
                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> ads) {
                        adInfoPoJo = ads.get(0);
                        adSource.responseTime = System.currentTimeMillis() - requestTime;
                        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                        List<YdNativePojo> list = new ArrayList<>();
                        // Stops at whichever is smaller, the number of ads returned or adCount.
                        // For example, 5 ads with adCount 2 give two pojos with indexes 0 and 1.
                        // The index is what the caller's listener later receives in onAdShow and
                        // onAdClick.
                        for (int i = 0; i < ads.size() && i < adCount; i++) {
                            list.add(new S2SNativePojo(ads.get(i), i));
                        }
                        onADLoadedCb(list);
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        disposeError(error);
                    }

                    // The exposure, click, close and view callbacks stay empty here, because
                    // native display and click are reported from the views the caller binds in
                    // S2SNativePojo.
                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void onAdClick(String url) {
                    }

                    @Override
                    public void onAdClose(View view) {
                    }

                    @Override
                    public void onAdViewReceived(View view) {
                    }
                }).build().requestAd(3, adSource);
    }

    @Override
    protected void disposeError(YdError error) {
        // Numbers become strings by concatenation with "", and the finished ErrorInfo goes to
        // onFailed.
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = "" + adSource.adv_id;
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = "" + error.getCode();
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void soundControl(boolean soundEnable) {
    }

    @Override
    public void biddingResult(boolean isWin, int platform, int price, int remoteBidPrice) {
        // The settled price is written into the ad before reporting, so that a __PRICE__ macro in
        // its win or loss URLs carries that price rather than the one the server returned.
        if (adInfoPoJo != null) {
            adInfoPoJo.price = price;
            if (isWin) {
                CommReportHelper.getInstance().reportApiBidSuccess(adInfoPoJo);
            } else {
                CommReportHelper.getInstance().reportApiBidFail(adInfoPoJo);
            }
        }
    }

    /**
     * Copies one ad's material into the YdNativePojo fields the caller reads, and keeps the ad and
     * its position for the reports. getAdView returns null and render does nothing, because the
     * caller builds the view.
     */
    private class S2SNativePojo extends YdNativePojo {
        private final AdInfoPoJo ad;
        private final int index;

        S2SNativePojo(AdInfoPoJo ad, int index) {
            this.ad = ad;
            this.index = index;
            title = ad.title;
            desc = ad.description;
            iconUrl = ad.logo_icon;
            imgUrl = ad.img_url;
            acType = ad.ac_type;
            ecpm = ad.price;
            // originalAdObj gives the caller the raw AdInfoPoJo, and ecpm carries the ad's price
            // as the server returned it.
            originalAdObj = ad;
            adOriginName = "s2s";
        }

        @Override
        public View getAdView() {
            return null;
        }

        @Override
        public void render() {
        }

        @Override
        public void bindClickViews(List<View> views) {
            for (View view : views) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click goes through four steps in order: the ad's click URLs are
                        // reported, the click is reported to the framework, the caller's listener
                        // is told the ad's index, and finally the ad is handed to
                        // CommJumpHelper.jump with the clicked view's context.
                        CommReportHelper.getInstance().reportClick(ad);
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                        if (listener != null) {
                            listener.onAdClick(index);
                        }
                        CommJumpHelper.getInstance().jump(v.getContext(), ad);
                    }
                });
            }
        }

        /**
         * The ad counts as shown once the caller's view group is on screen.
         */
        @Override
        public void bindViewGroup(ViewGroup viewGroup) {
            View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The listener removes itself first, so the display is counted once even if
                    // the view group is detached and attached again.
                    v.removeOnAttachStateChangeListener(this);
                    CommReportHelper.getInstance().reportDisplay(ad);
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener != null) {
                        listener.onAdShow(index);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };
            viewGroup.addOnAttachStateChangeListener(attachListener);
            // A view group that is already in a window gets no attach callback, so the listener is
            // run directly. Its first step removes it, so the display is still reported only once.
            if (viewGroup.getWindowToken() != null) {
                attachListener.onViewAttachedToWindow(viewGroup);
            }
        }

        @Override
        public CustomizeVideo getCustomVideo() {
            return null;
        }
    }
}
