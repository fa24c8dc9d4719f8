/*
 * Base for full-screen video adapters that wrap a custom ad network and pass its results into the
 * shared adapter flow. load registers a subclass under its canonical name plus "_13". handle
 * checks the config, reports the request and builds the load and event listeners. It then builds
 * the network parameters and calls loadCustomNetworkAd. The subclass must report through
 * mLoadListener and mImpressionEventListener, which stay null until handle runs. showRewardVideo
 * later delegates to the subclass's show.
 */
package com.yd.saas.base.custom.fullvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * 自定义全屏视频适配器
 * <ul>原理
 * <li>仅作为一个桥梁</li>
 * <li>将数据由内核转到使用方</li>
 * </ul>
 */
public abstract class CustomFullVideoAdapter extends AdViewFullVideoAdapter {
    //自定义事件侦听器。
    protected CustomFullVideoEventListener mImpressionEventListener;
    //数据加载监听器。
    protected CustomLoadListener mLoadListener;
    /**
     * Set in handle and read in onAdDataLoaded to compute the response time.
     */
    private long requestTime;

    /**
     * Registers the class under a key such as x.MyVideo_13. Exceptions are logged and otherwise
     * ignored.
     */
    public static void load(AdViewAdRegistry registry, Class<? extends AdViewAdapter> clz) {
        try {
            Timber.d("load: %s", clz.getCanonicalName());
            registry.registerClass(clz.getCanonicalName() + "_" + getRegistryKeySuffix(), clz);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * load data, use mLoadListener.
     */
    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> extras, Map<String, Object> localExras);

    /**
     * show.
     */
    public abstract void show(Activity activity);

    /**
     * Final, so subclasses report errors only through mLoadListener.onAdLoadError.
     */
    @Override
    final protected void disposeError(YdError error) {
        //doNothing
    }

    @Override
    public void biddingResult(boolean isWin, int winPrice, int failedType, int adnId) {
        //doNothing
    }

    /**
     * @return suffix of the registry key.
     */
    private static int getRegistryKeySuffix() {
        // Keeps full-video registry keys apart from banner keys, which use 1.
        return 13;
    }

    @Override
    final public void handle() {
        Timber.d("handle");
        // Returns before any report or load when the config is not ready.
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);//请求上报
        requestTime = System.currentTimeMillis();
        mLoadListener = new CustomLoadListener() {
            @Override
            public void onAdDataLoaded() {
                Timber.d("onSplashAdSuccessLoad");
                // Milliseconds from the request report in handle to this success callback.
                adSource.responseTime = System.currentTimeMillis() - requestTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // Unlike the banner adapter, this success path does no content check before
                // reporting success.
                onYdAdSuccess();
            }

            @Override
            public void onAdLoadError(String errCode, String errMsg) {
                Timber.d("disposeError, " + errCode + "___" + errMsg);
                ErrorInfo info = new ErrorInfo();
                info.adv_id = adSource.adv_id + "";
                info.tagid = adSource.tagid;
                info.code = errCode;
                info.msg = errMsg;
                onFailed(info);
            }
        };
        /*
         * 必要的 返回点击/曝光事件回调
         */
        mImpressionEventListener = new CustomFullVideoEventListener() {
            @Override
            public void onFullVideoAdClicked() {
                Timber.d("onAdClicked");
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                onYdAdClick("");
            }

            @Override
            public void onFullVideoAdShow() {
                Timber.d("onVideoPlayStart");
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                // The display report is sent even when no outer listener is attached.
                if (listener != null) {
                    listener.onVideoPlayStart();
                }
            }

            @Override
            public void onFullVideoAdClose() {
                Timber.d("onPageDismiss");
                if (listener != null) {
                    listener.onPageDismiss();
                }
            }
        };
        //custom 参数部分
        HashMap<String, Object> customMap = new HashMap<>();
        customMap.put("appId", adSource.app_id);
        customMap.put("placeId", adSource.tagid);
        customMap.put("appKey", adSource.app_key);
        // Non-empty custom JSON replaces appId, placeId and appKey entirely instead of adding to
        // them.
        if (!TextUtils.isEmpty(adSource.customParameJson)) {//如果存在自定义json 便覆盖默认值
            customMap.clear();
            customMap.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
        }
        // The activity serves as the context, and the source's location map goes in as local
        // extras.
        loadCustomNetworkAd(getActivity(),customMap,adSource.locationMap);
    }


    @Override
    final public void showRewardVideo() {
        // The base class runs first, then the subclass shows the ad on the current activity.
        super.showRewardVideo();
        Timber.d("showRewardVideo");
        show(getActivity());

    }


}
