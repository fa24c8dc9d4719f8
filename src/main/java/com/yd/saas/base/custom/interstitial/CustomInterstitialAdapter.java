/*
 * Connects a custom ad network supplied by a subclass to the interstitial flow. handle() builds a
 * load listener and an impression listener, collects server extras from adSource, then passes
 * control to the subclass through loadCustomNetworkAd. The subclass reports back through
 * mLoadListener (loaded or failed) and mImpressionEventListener (show, click, close). These
 * listeners turn each event into a ReportHelper call plus a callback on the base adapter. Showing
 * is left to the abstract show methods, and load registers a subclass in a registry under a
 * versioned key.
 */
package com.yd.saas.base.custom.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public abstract class CustomInterstitialAdapter extends AdViewInterstitialAdapter {
    /**
     * Created again on each handle() call that passes the config check and null before then, so a
     * subclass must not use it before loadCustomNetworkAd runs.
     */
    protected CustomLoadListener mLoadListener;
    protected CustomInterstitialEventListener mImpressionEventListener;

    /**
     * Empty and final, so subclasses cannot override it; custom-network failures reach the base
     * adapter through onFailed in mLoadListener.onAdLoadError.
     */
    @Override
    protected final void disposeError(YdError error) {
    }

    /**
     * Set just before the load starts; onAdDataLoaded subtracts it from the current time to fill
     * adSource.responseTime.
     */
    private long startTime;

    public static final void load(AdViewAdRegistry registry, Class<? extends AdViewAdapter> clazz) {
        try {
            Timber.d("load:%s", clazz.getCanonicalName());
            // The key is the canonical name, then "_", then the registry version, e.g.
            // "com.example.MyAdapter_2"; any exception, such as from a null registry, is logged
            // and swallowed, so a failed registration is silent.
            registry.registerClass(clazz.getCanonicalName() + "_" + getRegistryVersion(), clazz);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public final void handle() {
        Timber.d("handle");
        // When config data is not ready nothing is reported, no listener is created and no load
        // starts.
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            startTime = System.currentTimeMillis();
            mLoadListener = new CustomLoadListener() {
                @Override
                public void onAdDataLoaded() {
                    Timber.d("onSplashAdSuccessLoad");
                    // Example: load started at 1000 ms and data arrives at 1350 ms, so
                    // responseTime is 350.
                    adSource.responseTime = System.currentTimeMillis() - startTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    onYdAdSuccess();
                }

                @Override
                public void onAdLoadError(String code, String errorMessage) {
                    Timber.d("disposeError, " + code + "___" + errorMessage);
                    ErrorInfo result = new ErrorInfo();
                    // Concatenating with "" turns the numeric adv_id into the string ErrorInfo
                    // needs.
                    result.adv_id = adSource.adv_id + "";
                    result.tagid = adSource.tagid;
                    result.code = code;
                    result.msg = errorMessage;
                    onFailed(result);
                }
            };

            mImpressionEventListener = new CustomInterstitialEventListener() {
                @Override
                public void onInterstitialAdShow() {
                    // The display is reported even when no outer listener is set; only the
                    // forwarding is skipped.
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener != null) {
                        listener.onAdDisplay();
                    }
                }

                @Override
                public void onInterstitialAdClicked() {
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    onYdAdClick("");
                }

                @Override
                public void onInterstitialAdClose() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            };
            // Default extras come from adSource.
            Map<String, Object> serverExtras = new HashMap<>();
            serverExtras.put("appId", adSource.app_id);
            serverExtras.put("placeId", adSource.tagid);
            serverExtras.put("appKey", adSource.app_key);
            // Custom JSON, when present, replaces the defaults entirely, so appId, placeId and
            // appKey survive only if the JSON itself contains them.
            if (!TextUtils.isEmpty(adSource.customParameJson)) {
                serverExtras.clear();
                serverExtras.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
            }
            loadCustomNetworkAd(getActivity(), serverExtras, adSource.locationMap);
        }
    }

    /**
     * Forms the suffix of the registry key built in load.
     */
    private static final int getRegistryVersion(){
        return 2;
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> maps, Map<String, Object> loclaMap);

    @Override
    public final void showInterstitialAd() {
        show();
    }

    @Override
    public final void showInterstitialAd(Activity activity) {
        show(activity);
    }

    public abstract void show();
    public abstract void show(Activity activity);

    @Override
    public void biddingResult(boolean isWin, int secPrice, int winnerSource, int winnerAppid) {

    }


}
