/*
 * Base class for a rewarded-video adapter where a subclass loads and shows the video from a custom
 * network. The static load method registers subclasses under a suffixed key. handle cannot be
 * overridden: it reports the request, creates mLoadListener and mImpressionEventListener, builds
 * the parameters and calls loadCustomNetworkAd. The subclass signals load results through
 * mLoadListener and playback events through mImpressionEventListener, which turn them into reports
 * and listener callbacks. Showing goes through showRewardVideo, which delegates to show, and
 * getVideoReady copies the abstract readiness check into the inherited flag.
 */
package com.yd.saas.base.custom.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * 自定义-激励视频广告
 */
public abstract class CustomRewardVideoAdapter extends AdViewVideoAdapter {
    /**
     * Recorded when the request is reported; onAdDataLoaded uses it to compute
     * adSource.responseTime.
     */
    private long startTime;
    protected CustomLoadListener mLoadListener;
    protected CustomRewardVideoEventListener mImpressionEventListener;

    private static int getRegisterSuffix() {
        return 5;
    }

    /**
     * 自定义渠道注册
     */
    public static void load(AdViewAdRegistry registry, Class<? extends AdViewAdapter> adViewClass) {
        try {
            Timber.d("load: %s", adViewClass.getCanonicalName());
            // The suffix here is 5, so a.b.MyReward registers as a.b.MyReward_5. Failures, such as
            // a null class, are only logged.
            String key = adViewClass.getCanonicalName() + "_" + getRegisterSuffix();
            registry.registerClass(key, adViewClass);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * 功能描述:是否预加载成功
     */
    @Override
    public abstract boolean isVideoReady();

    /**
     * 预加载
     */
    @Override
    final public void handle() {
        Timber.d("handle");
        // When the config is not ready nothing happens, and listeners from any earlier call are
        // left as they were.
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            startTime = System.currentTimeMillis();

            //原生内部接口
            mLoadListener = new CustomLoadListener() {
                @Override
                public void onAdDataLoaded() {
                    Timber.d("onSplashAdSuccessLoad");
                    adSource.responseTime = System.currentTimeMillis() - startTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    // No content check is made here: any call to onAdDataLoaded counts as success.
                    onYdAdSuccess();
                }

                @Override
                public void onAdLoadError(String code, String msg) {
                    Timber.d("disposeError, " + code + "___" + msg);
                    // The network's code and message pass through unchanged, tagged with the ad
                    // source's ids.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.adv_id = adSource.adv_id + "";
                    errorInfo.tagid = adSource.tagid;
                    errorInfo.code = code;
                    errorInfo.msg = msg;
                    onFailed(errorInfo);
                }
            };

            //事件监听
            mImpressionEventListener = new CustomRewardVideoEventListener() {
                @Override
                public void onRewardedVideoAdPlayStart() {
                    // The display is reported even when listener is null; only the forwarding is
                    // guarded.
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    // The inherited ready flag is cleared once playback starts. It stays false
                    // until getVideoReady copies in a fresh value.
                    isVideoReady = false;
                    Timber.d("onADShow");
                }

                @Override
                public void onRewardedVideoAdPlayEnd() {
                    Timber.d("onVideoComplete");
                    if (listener != null) {
                        listener.onVideoCompleted();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(String code,String message) {
                    if (listener != null) {
                        // The error code is fixed at 0, and the network's code and message are
                        // joined with "__", so code 403 and message expired become "403__expired".
                        listener.onAdFailed(new YdError(0, code + "__" + message));
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    Timber.d("onADClose");
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked() {
                    Timber.d("onADClick");
                    // The click is forwarded before it is reported, the reverse of the order used
                    // for display.
                    onYdAdClick("");
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                }

                @Override
                public void onReward() {
                    if (listener != null) {
                        // Uses the price when it is positive, else the floor: price 0 with
                        // bidfloor 8.5 gives 8.5, and price 12 gives 12.
                        double eCPM = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                        listener.onVideoReward(eCPM);
                    }
                }
            };

            Map<String, Object> params = new HashMap<>();
            params.put("appId", adSource.app_id);
            params.put("placeId", adSource.tagid);
            params.put("appKey", adSource.app_key);

            if (!TextUtils.isEmpty(adSource.customParameJson)) {
                params.clear();
                params.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
            }

            loadCustomNetworkAd(getActivity(), params, adSource.locationMap);
        }
    }

    /**
     * 功能描述:开始广告
     */
    @Override
    final public void showRewardVideo() {
        // The parent's logic runs first, then the subclass presents the video on the current
        // activity.
        super.showRewardVideo();
        Timber.d("showRewardVideo");
        show(getActivity());
    }

    /**
     * 功能描述:是否成功
     */
    @Override
    final public void getVideoReady() {
        // Refreshes the inherited field from the subclass's own check; the field and the abstract
        // method share a name.
        isVideoReady = isVideoReady();
    }

    /**
     * Called from handle with getActivity(), the built parameters and adSource.locationMap. The
     * implementation reports its result through mLoadListener.
     */
    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> params, Map<String, Object> serverExtras);

    /**
     * 功能描述:视频成功后开始广告
     */
    public abstract void show(Activity activity);

    /**
     * 错误
     */
    @Override
    protected final void disposeError(YdError error) {

    }

    /**
     * 结果回传
     */
    @Override
    public void biddingResult(boolean isWin, int winnerPrice, int loserPrice, int adnId) {

    }
}
