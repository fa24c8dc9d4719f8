/*
 * Loads native ads through the SDK's NativeUnifiedAD, turns each returned NativeUnifiedADData into
 * a YdNativePojo via GdtPojoTransfer, and hands the batch to the base adapter. handle() must run
 * first: it picks a context, reports the request, records reqTime and starts the load. The
 * listener then fills adDataList, and the bidding, sound, video, resume and destroy calls iterate
 * that list. GdtPojoTransfer calls back into reportExposure and reportClick, and every load
 * failure goes through disposeError to onFailed.
 */
package com.yd.saas.gdt;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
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

public class GdtNativeAdapter extends AdViewNativeAdapter {
    private NativeUnifiedAD mNUAd;
    /**
     * Holds the data objects from the latest successful load; each onADLoaded clears and refills
     * it, so bidding and playback calls act on that batch only.
     */
    private List<NativeUnifiedADData> adDataList = new ArrayList<>();
    /**
     * Set in handle(); GdtPojoTransfer also reads it as the context for its fallback ViewGroup.
     */
    public Context mContext = null;
    /**
     * Start time taken in handle(), in DeviceUtil.getBootTime units, used to compute responseTime.
     */
    private long reqTime;

    private NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {

        @Override
        public void onNoAD(AdError adError) {
            Timber.d("onNoAD");
            // Maps the SDK's error code and message into a YdError so the failure follows the same
            // path as an empty result.
            disposeError(new YdError(adError.getErrorCode(),adError.getErrorMsg()));
        }

        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            Timber.d("onADLoaded");
            // For example, a reqTime of 10000 and a callback at 10350 give a responseTime of 350.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            // The response is reported before the list is checked, so an empty result still counts
            // as a response and then fails with code 110.
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);

            if (list != null && list.size() != 0) {
                if (adDataList != null) {
                    adDataList.clear();
                    adDataList.addAll(list);
                }

                if (adSource != null && adSource.isC2SBidAd) {
                    // For client-side bidding the price comes from the first ad's eCPM only.
                    adSource.price = adDataList.get(0).getECPM();
                }

                List<YdNativePojo> nativePojoList = new ArrayList<>();
                Context context = getContext();
                if (context != null) {
                    // Every pojo in the batch gets this value: the price if it is positive,
                    // otherwise the floor. For example, price 0 and bidfloor 120 give 120.
                    int ecpm = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                    for (NativeUnifiedADData data : list) {
                        // The index is passed into each pojo and comes back in onAdShow and
                        // onAdClick.
                        int pos = list.indexOf(data);
                        if (isSdkBidAd){
                            data.setBidECPM(adSource.bidfloor);
                        }
                        GdtPojoTransfer pojo = new GdtPojoTransfer();
                        data.setVideoMute(!isSoundEnable);
                        // Each ad gets its own GdtPojoTransfer, because the transfer keeps per-ad
                        // view state such as its container and MediaView.
                        YdNativePojo ydNativePojo = pojo.gdtToYd(context,pos, data, showLogo, GdtNativeAdapter.this, ecpm);
                        ydNativePojo.adOriginName = adSource.advName;
                        ydNativePojo.uuid = uuid;
                        ydNativePojo.originalAdObj = data;
                        nativePojoList.add(ydNativePojo);
                    }

                    // The whole converted batch is delivered in one callback, and only when a
                    // context is available.
                    onADLoadedCb(nativePojoList);
                }
            } else {
                disposeError(new YdError(
                        110, "未能获取到广告信息"
                ));
            }
        }
    };

    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            // The adapter is registered under this key only when the SDK class is on the
            // classpath; otherwise the exception is logged and nothing is registered.
            Class.forName("com.qq.e.ads.nativ.NativeUnifiedAD");
            adViewAdRegistry.registerClass("广点通_3", GdtNativeAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    //竞价结果
    @Override
    public void biddingResult(boolean isWinner, int ecpm, int lossEcpm, int code) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWinner, ecpm, lossEcpm, code);
        // Acts only for client-side bid ads that have loaded data.
        if (adSource != null && adSource.isC2SBidAd) {
            if (adDataList != null && adDataList.size() > 0) {
                if (isWinner) {//胜出
                    for (NativeUnifiedADData data : adDataList) {
                        data.sendWinNotification(ecpm);
                    }
                } else {
                    // Maps the loss code to a reason string: code 5 or any code of 900 or more
                    // sends "3". For example, code 950 sends "3", code 2 sends "1" and code 7
                    // sends "2".
                    if (code == 5 || code >= 900) {
                        reqBidResult(ecpm, "3");
                    } else if (code == 2) {//价格低
                        reqBidResult(ecpm, "1");
                    } else {//其他
                        reqBidResult(ecpm, "2");
                    }
                }
            }
        }
    }

    private void reqBidResult(int ecpm, String reason) {
        if (adDataList != null && adDataList.size() != 0) {
            for (NativeUnifiedADData data : adDataList) {
                // Every loaded ad receives the same loss notification, carrying the given ecpm and
                // reason.
                data.sendLossNotification(ecpm, 1, reason);
            }
        }
    }

    @Override
    public void handle() {
        Timber.d("handle");
        // Returns without loading anything while the config data is not ready.
        if (!isConfigDataReady()) {
            return;
        }

        // Prefers the live activity and falls back to contextReference when the activity reference
        // is empty or cleared.
        if (activityRef != null && activityRef.get() != null) {
            mContext = activityRef.get();
        }else{
            mContext = contextReference;
        }

        ReportHelper.getInstance().reportRequest(key,uuid,adSource,adCount);
        // Timing starts after the request report and ends in onADLoaded.
        reqTime = DeviceUtil.getBootTime();

        if (adSource != null) {
            // Initializes the SDK with the app id before the ad object is built.
            GDTManagerHolder.init(mContext,adSource.app_id);
            if (adSource.isSDKBidAd){
                isSdkBidAd = true;
                if (sdkBidTimeHandler != null){
                    // For SDK bidding, a timeout message is queued with a delay of
                    // adSource.timeout, and the bid token is passed to the constructor.
                    sdkBidTimeHandler.sendEmptyMessageDelayed(0,adSource.timeout);
                }
                mNUAd = new NativeUnifiedAD(mContext, adSource.tagid, nativeADUnifiedListener, adSource.token);
            }else{
                mNUAd = new NativeUnifiedAD(mContext, adSource.tagid, nativeADUnifiedListener);
            }
            mNUAd.setMaxVideoDuration(15);
            // Requests adCount ads; the result arrives in nativeADUnifiedListener.
            mNUAd.loadData(adCount);
        }
    }

    /**
     * Called by GdtPojoTransfer at most once per pojo, on its first exposure.
     */
    void reportExposure(String uuid, int pos) {
        ReportHelper.getInstance().reportDisplay(key, uuid,adSource);
        if (listener != null) {
            listener.onAdShow(pos);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adDataList != null) {
            for (NativeUnifiedADData data : adDataList) {
                // Each loaded ad is destroyed after the base class has cleaned up.
                data.destroy();
            }
        }
    }

    @Override
    public void resume() {
        if (adDataList != null) {
            for (NativeUnifiedADData data : adDataList) {
                data.resume();
            }
        }
    }

    /**
     * Called on every click of a rendered pojo; the click is neither forwarded nor reported when
     * no listener is set.
     */
    void reportClick(int pos,String uuid,String arg) {
        if (listener != null) {
            listener.onAdClick(pos);
            ReportHelper.getInstance().reportClick(key,uuid,adSource);
        }
    }

    @Override
    public void soundControl(boolean isOpen) {
        if (adDataList != null && adDataList.size() > 0) {
            for (NativeUnifiedADData data : adDataList) {
                // Mute is the inverse of isOpen, matching how isSoundEnable is applied at load
                // time.
                data.setVideoMute(!isOpen);
            }
        }
    }

    @Override
    public void startVideo() {
        if (adDataList != null && adDataList.size() > 0) {
            for (NativeUnifiedADData data : adDataList) {
                data.startVideo();
            }
        }
    }

    @Override
    public void pauseVideo() {
        // Pause, resume and stop apply to every ad in the latest batch.
        for (NativeUnifiedADData data : adDataList) {
            data.pauseVideo();
        }
    }

    @Override
    public void resumeVideo() {
        for (NativeUnifiedADData data : adDataList) {
            data.resumeVideo();
        }
    }

    @Override
    public void stopVideo() {
        for (NativeUnifiedADData data : adDataList) {
            data.stopVideo();
        }
    }

    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError，%s",error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        // Combines the ad source's adv_id and tagid with the error's code and message for the
        // failure report.
        errorInfo.adv_id = String.valueOf(adSource.adv_id);
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = String.valueOf(error.getCode());
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    public VideoOption getVideoOption() {
        // Used by GdtPojoTransfer when it binds a MediaView. Autoplay starts muted with a cover
        // image and a progress bar, the detail page is on, and user control is off.
        return new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .setNeedCoverImage(true)
                .setNeedProgressBar(true)
                .setEnableDetailPage(true)
                .setEnableUserControl(false).build();
    }
}
