/*
 * Base for banner adapters that wrap a custom ad network and pass its results into the shared
 * adapter flow. load registers a subclass under its canonical name plus "_1". handle checks the
 * config, reports the request and builds both listeners. It then builds the network parameters and
 * calls the subclass's loadCustomNetworkAd. The subclass must report its result through
 * mLoadListener and its click, show and close events through mImpressionEventListener. Both
 * listeners stay null until handle runs.
 */
package com.yd.saas.base.custom.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * 自定义Banner适配器
 * <ul>原理
 * <li>仅作为一个桥梁</li>
 * <li>将数据由内核转到使用方</li>
 * </ul>
 */
public abstract class CustomBannerAdapter extends AdViewBannerAdapter {
    //自定义事件侦听器。
    protected CustomBannerEventListener mImpressionEventListener;
    //数据加载监听器。
    protected CustomLoadListener mLoadListener;
    /**
     * Set in handle and read when loading succeeds, to compute the response time.
     */
    private long requestTime;

    /**
     * Registers the class under a key such as x.MyBanner_1 for a class named x.MyBanner. A class
     * with no canonical name concatenates as null_1. Exceptions are logged and otherwise ignored.
     */
    public static void load(AdViewAdRegistry registry, Class<? extends AdViewAdapter> clz) {
        try {
            Timber.d("load:%s", clz.getCanonicalName());
            registry.registerClass(clz.getCanonicalName() + "_" + getRegistryKeySuffix(), clz);
        } catch (Exception e) {
            //ignore
            Timber.e(e, "load Exception: %s", e.getMessage());
        }
    }

    /**
     * load data, use mLoadListener.
     */
    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> extras, Map<String, Object> localExras);

    /**
     * Final, so subclasses cannot override it; they report errors through
     * mLoadListener.onAdLoadError instead.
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
     * custom banner.
     */
    public abstract View getBannerView();

    /**
     * @return suffix of the registry key.
     */
    private static int getRegistryKeySuffix() {
        // Keeps banner registry keys apart from other ad types; the full-video adapter uses 13.
        return 1;
    }

    @Override
    final public void handle() {
        // Without ready config, nothing is reported and no load starts.
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);//请求上报
        requestTime = System.currentTimeMillis();
        // A new instance is built on each handle call and replaces the previous one.
        mLoadListener = new CustomLoadListener() {
            @Override
            public void onAdDataLoaded() {
                Timber.d("onBannerAdSuccessLoad");
                // Milliseconds between the request report in handle and this success callback.
                adSource.responseTime = System.currentTimeMillis() - requestTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // A null view turns the success into a failure with code "0", after the response
                // has already been reported.
                if (getBannerView() == null) {
                    ErrorInfo info = new ErrorInfo();
                    info.adv_id = adSource.adv_id + "";
                    info.tagid = adSource.tagid;
                    info.code = "0";
                    info.msg = "custom banner return null";
                    onFailed(info);
                    return;
                }
                // getBannerView is called a second time here, so it is queried twice for each
                // success.
                onYdAdSuccess(getBannerView());
            }

            @Override
            public void onAdLoadError(String errCode, String errMsg) {
                Timber.d("disposeError, " + errCode + "___" + errMsg);
                ErrorInfo info = new ErrorInfo();
                info.adv_id = adSource.adv_id + "";
                info.tagid = adSource.tagid;
                // The network's own code and message are passed through unchanged.
                info.code = errCode;
                info.msg = errMsg;
                onFailed(info);
            }
        };
        mImpressionEventListener = new CustomBannerEventListener() {
            @Override
            public void onBannerAdClicked() {
                Timber.d("onADClicked");
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                onYdAdClick("");
            }
            @Override
            public void onBannerAdShow() {
                Timber.d("onADExposure");
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                // The display report is sent even when no outer listener is attached.
                if (listener != null) {
                    listener.onAdExposure();
                }
            }
            @Override
            public void onBannerAdClose() {
                Timber.d("onADClosed");
                if (listener != null) {
                    listener.onClosed();
                }
            }
        };
        //custom 参数部分
        HashMap<String, Object> customMap = new HashMap<>();
        customMap.put("appId", adSource.app_id);
        customMap.put("placeId", adSource.tagid);
        customMap.put("appKey", adSource.app_key);
        // Custom JSON replaces all three defaults rather than merging with them. For example,
        // {"slot":"s1"} yields a map holding only slot.
        if (!TextUtils.isEmpty(adSource.customParameJson)) {//如果存在自定义json 便覆盖默认值
            customMap.clear();
            customMap.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
        }
        // The activity serves as the context, and the source's location map goes in as local
        // extras.
        loadCustomNetworkAd(getActivity(),customMap,adSource.locationMap);
    }



}
