/*
 * Requests a rendered reward ad through S2SSDK with type 5. It keeps the first ad's data for bid
 * reports and the rendered view for showing, and reports success to the framework only once that
 * view arrives. showRewardVideo puts the view into a CustomAdDialog and then clears it, so each
 * load can be shown once. Dismissing the dialog reports completion, the reward and the close, in
 * that order. Exposure comes from S2SSDK's attach listener and clicks from the rendered view; both
 * are reported before the framework's listener is told.
 */
package com.yd.saas.s2s;

import android.content.DialogInterface;
import android.view.View;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.CustomAdDialog;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.S2SSDK;

import java.util.List;

/**
 * Reward videos of the server-to-server channel: the rendered ad is shown full screen in a
 * dialog; closing it completes the video and earns the reward (the ad's price).
 */
public class S2SRewardVideoAdapter extends AdViewVideoAdapter {
    private AdInfoPoJo adInfoPoJo;
    private View adView;

    public static void load(AdViewAdRegistry registry) {
        registry.registerClass("s2s_5", S2SRewardVideoAdapter.class);
    }

    @Override
    public void handle() {
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        final long requestTime = System.currentTimeMillis();
        new S2SSDK.Builder(activityRef.get()).setKey(key).setUuid(uuid)
                .setOnAdListener(new OnYqAdListener() {
                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> ads) {
                        // Only the ad data is kept here. Success waits for the rendered view in
                        // onAdViewReceived, since showRewardVideo needs that view.
                        adInfoPoJo = ads.get(0);
                    }

                    @Override
                    public void onAdViewReceived(View view) {
                        adView = view;
                        adSource.responseTime = System.currentTimeMillis() - requestTime;
                        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                        onYdAdSuccess();
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        disposeError(error);
                    }

                    @Override
                    public void onADExposure() {
                        // adInfoPoJo is the ad kept in onNativeAdReceived. If it is still null,
                        // CommReportHelper sends nothing for it.
                        CommReportHelper.getInstance().reportDisplay(adInfoPoJo);
                        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdClick(String url) {
                        ReportHelper.getInstance().reportClick(key, uuid, adSource);
                        onYdAdClick(url);
                    }

                    @Override
                    public void onAdClose(View view) {
                    }
                }).build().requestAd(5, adSource);
    }

    @Override
    public void getVideoReady() {
        // Narrows the readiness the base class holds: the video is ready only while a rendered
        // view is waiting. After one show it reports not ready.
        isVideoReady = isVideoReady && adView != null;
    }

    @Override
    public void showRewardVideo() {
        // Returns silently when no view is loaded or the activity is gone.
        if (adView == null || activityRef.get() == null) {
            return;
        }
        CustomAdDialog dialog = new CustomAdDialog(activityRef.get(), adView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onVideoCompleted();
                // The reward is the ad's price, which biddingResult may have replaced with the
                // settled price. If no ad data came, the source's price is used instead.
                listener.onVideoReward(adInfoPoJo != null ? adInfoPoJo.price : adSource.price);
                listener.onAdClose();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        // Cleared so that a later call does nothing until a new load delivers a new view.
        adView = null;
    }

    @Override
    protected void disposeError(YdError error) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = "" + adSource.adv_id;
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = "" + error.getCode();
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    @Override
    public void biddingResult(boolean isWin, int platform, int price, int remoteBidPrice) {
        if (adInfoPoJo != null) {
            // The settled price is written first so that a __PRICE__ macro in the win or loss URLs
            // carries it.
            adInfoPoJo.price = price;
            if (isWin) {
                CommReportHelper.getInstance().reportApiBidSuccess(adInfoPoJo);
            } else {
                CommReportHelper.getInstance().reportApiBidFail(adInfoPoJo);
            }
        }
    }
}
