/*
 * Loads GDT native express template ads and passes the rendered views to the base template
 * adapter. handle() reports the request and works out the ad size. It builds a NativeExpressAD,
 * adding a VideoOption taken from extras, and asks for adCount ads. The SDK then answers through
 * nativeExpressADListener. onADLoaded times the response, takes the client-to-server bid price and
 * renders each view into resultViewList. Exposure, click, close, biddingResult and destroy all
 * look views up in that list, so they do nothing useful until a load has succeeded. Load failures
 * and empty results go through disposeError to onFailed.
 */
package com.yd.saas.gdt;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * @description: 广点通模板适配器
 */
public class GdtTemplateAdapter extends AdViewTemplateAdapter {

    /**
     * Boot-time stamp set in handle(); onADLoaded subtracts it from the current boot time to get
     * adSource.responseTime.
     */
    private long reqTime;
    /**
     * Views from the latest successful load, in SDK order; a view's position here is the index
     * reported to the listener. Null until onADLoaded runs.
     */
    private List<View> resultViewList;

    /**
     * Only logs playback events; onADLoaded attaches it just to views whose ad pattern type is 2.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoInit");
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoCached");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Timber.d("onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoStart");
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoPause:");
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoComplete:");
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Timber.d("onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Timber.d("onVideoPageClose");
        }
    };

    /**
     * SDK callbacks for load, render and interaction, bridged to ReportHelper and to the
     * base-class listener.
     */
    private NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            Timber.d("onADLoaded");
            // Once the base-class timeout flag is set, a late result is dropped without reporting
            // success or failure.
            if (isTimeout) return;
            if (list == null || list.isEmpty()) {
                // An empty or null list is treated as a failure with code 0, not as a success with
                // no views.
                disposeError(new YdError(0, "无模板广告"));
                return;
            }
            // For example, a request at boot time 1000 ms answered at 1350 ms gives a response
            // time of 350.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            // Replaced on each load, so indices always refer to the newest batch.
            resultViewList = new ArrayList<>();

            if (GdtTemplateAdapter.this.adSource != null) {
                if (GdtTemplateAdapter.this.adSource.isC2SBidAd) {
                    // Only the first view's eCPM becomes the bid price, even when several views
                    // load.
                    GdtTemplateAdapter.this.adSource.price = list.get(0).getECPM();
                }
            }

            for(NativeExpressADView nativeExpressADView : list) {
                // For SDK bidding, every view is given the floor price as its bid eCPM before it
                // is rendered.
                if (isSdkBidAd) nativeExpressADView.setBidECPM(adSource.bidfloor);
                if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                    nativeExpressADView.setMediaListener(mediaListener);
                }
                // render() only starts rendering, and its outcome reaches onRenderSuccess or
                // onRenderFail, which only log. The views are therefore handed to onYdAdSuccess
                // straight away, without waiting for rendering to finish.
                nativeExpressADView.render();
                resultViewList.add(nativeExpressADView);
            }
            onYdAdSuccess(resultViewList);
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            Timber.d("onRenderFail");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            Timber.d("onRenderSuccess");
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            Timber.d("onADExposure");
            // Reported on every view's exposure, so a batch of three views can report three
            // displays.
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
            if (listener != null && resultViewList != null) {
                // The index is the view's position in resultViewList; the second of three loaded
                // views reports 1.
                listener.onAdShow(resultViewList.indexOf(nativeExpressADView));
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            Timber.d("onADClicked");
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            // The click is forwarded with the same list position used by onAdShow.
            int index = resultViewList.indexOf(nativeExpressADView);
            onYdAdClick(index, "");
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            Timber.d("onADClosed");
            if (listener != null) {
                int index = resultViewList.indexOf(nativeExpressADView);
                // Hands back the exact view object the host received, looked up by its position.
                listener.onClosed(resultViewList.get(index));
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            Timber.d("onADLeftApplication");
        }

        @Override
        public void onNoAD(AdError adError) {
            Timber.d("onNoAD");
            // The SDK error code and message are carried unchanged into YdError, and disposeError
            // then turns them into ErrorInfo.
            disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    };

    /**
     * Registers the adapter only if the NativeExpressADView class can be loaded; otherwise it logs
     * the exception and leaves the key unregistered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.qq.e.ads.nativ.NativeExpressADView");
            registry.registerClass("广点通_10", GdtTemplateAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * Acts only for client-to-server bid sources after views have loaded. A win sends the price to
     * every loaded view; a loss sends it through reqBidResult with a reason code.
     */
    @Override
    public void biddingResult(boolean isWinner, int price, int secondPrice, int advId) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWinner, price, secondPrice, advId);

        if (adSource == null || !adSource.isC2SBidAd) return;

        if (resultViewList == null || resultViewList.size() <= 0) return;

        if (isWinner) {
            for (View adView : resultViewList) {
                if (adView instanceof NativeExpressADView) {
                    ((NativeExpressADView) adView).sendWinNotification(price);
                }
            }
        } else {
            // The reason code depends on advId: 5 or any id of 900 and above gives "3", 2 gives
            // "1", and anything else gives "2". For example, 901 gives "3" and 7 gives "2".
            // secondPrice is only logged.
            if (advId == 5 || advId >= 900) {
                reqBidResult(price, "3");
                return;
            }
            if (advId == 2) {
                reqBidResult(price, "1");
                return;
            }
            reqBidResult(price, "2");
        }
    }

    /**
     * Sends a loss notice with the given price, a fixed 1 and the reason code to each
     * NativeExpressADView in the list; it does nothing when no views have loaded.
     */
    private void reqBidResult(int price, String reason) {
        if (resultViewList == null) return;
        if (resultViewList.size() == 0) return;
        for (View adView : resultViewList) {
            if (adView instanceof NativeExpressADView) {
                ((NativeExpressADView) adView).sendLossNotification(price, 1, reason);
            }
        }
    }

    /**
     * Builds ErrorInfo from the source's adv_id and tagid plus the error code and message, turning
     * the numbers into strings, and reports it through onFailed.
     */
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

    /**
     * Runs one load request: config check, request report and timing, sizing, SDK setup, ad
     * construction, optional video settings, then loadAD.
     */
    @Override
    public void handle() {
        Timber.d("handle");
        // Returns before reporting or timing anything if the base class says the configuration is
        // not ready.
        if (!isConfigDataReady()) return;
        reqTime = DeviceUtil.getBootTime();
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        // Sizes of zero or less become MATCH_PARENT (-1) and WRAP_CONTENT (-2).
        if (width <= 0) width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (height <= 0) height = ViewGroup.LayoutParams.WRAP_CONTENT;
        GDTManagerHolder.init(activityRef.get(), adSource.app_id);
        // Without use_specified_size the request is always -1 by -2. With it the fields are used,
        // so width 300 and height 0 become ADSize(300, -2).
        int widthDp = extras.getBoolean("use_specified_size", false) ? width : -1;
        int heightDp = extras.getBoolean("use_specified_size", false) ? height : -2;
        NativeExpressAD nativeExpressAD;
        // SDK-bid sources pass adSource.token to the constructor and arm sdkBidTimeHandler with
        // message 0 after adSource.timeout. The isSdkBidAd flag set here is later read by
        // onADLoaded.
        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;     // 标识为sdk竞价
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
            nativeExpressAD = new NativeExpressAD(activityRef.get(), new ADSize(widthDp, heightDp), adSource.tagid, nativeExpressADListener, adSource.token);
        } else {
            nativeExpressAD = new NativeExpressAD(activityRef.get(), new ADSize(widthDp, heightDp), adSource.tagid, nativeExpressADListener);
        }

        VideoOption videoOption = null;
        // A VideoOption is built only when use_video_option is true. Each setting is applied only
        // if its key is present, so missing keys keep the builder defaults.
        if (extras.getBoolean("use_video_option", false)) {
            VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
            if (extras.containsKey("video_auto_play_muted")) {
                videoOptionBuilder.setAutoPlayMuted(extras.getBoolean("video_auto_play_muted"));
            }
            if (extras.containsKey("video_auto_play_policy")) {
                videoOptionBuilder.setAutoPlayPolicy(extras.getInt("video_auto_play_policy"));
            }
            if (extras.containsKey("video_need_progress_bar")) {
                videoOptionBuilder.setNeedProgressBar(extras.getBoolean("video_need_progress_bar"));
            }
            if (extras.containsKey("video_need_cover_image")) {
                videoOptionBuilder.setNeedCoverImage(extras.getBoolean("video_need_cover_image"));
            }
            if (extras.containsKey("video_enable_user_control")) {
                videoOptionBuilder.setEnableUserControl(extras.getBoolean("video_enable_user_control"));
            }
            if (extras.containsKey("video_max_video_duration")) {
                videoOptionBuilder.setMaxVideoDuration(extras.getInt("video_max_video_duration"));
            }
            if (extras.containsKey("video_min_video_duration")) {
                videoOptionBuilder.setMinVideoDuration(extras.getInt("video_min_video_duration"));
            }

            videoOption = videoOptionBuilder.build();
        }
        if (videoOption != null) {
            nativeExpressAD.setVideoOption(videoOption);
        }

        // An adCount of zero or less requests a single ad.
        int count = adCount > 0 ? adCount : 1;
        nativeExpressAD.loadAD(count);
    }

    @Override
    public void resume() {
        
    }
    
    /**
     * Destroys the base state first, then each loaded view, and empties the list so later index
     * lookups find nothing.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (resultViewList != null) {
            for (View adView : resultViewList) {
                if (adView instanceof NativeExpressADView) {
                    ((NativeExpressADView) adView).destroy();
                }
            }
        }
        if (resultViewList != null) resultViewList.clear();
    }
}
