/*
 * Holds per-request state for a third-party splash network. handle() reports the request, records
 * the start time and builds both listeners before it calls loadCustomNetworkAd, so the subclass
 * must not use them before that call. A load success or failure arrives through mLoadListener. A
 * failure, like a config error reaching disposeError, is turned into an ErrorInfo carrying the
 * source's ids and passed to onFailed.
 */
package com.yd.saas.base.custom.spread;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Base for custom splash networks: handle() wires the load and impression listeners to reporting
 * and to the manager, then hands the placement extras to the subclass's loadCustomNetworkAd. The
 * subclass draws its ad into the view group given to show() once this source is selected.
 */
public abstract class CustomSpreadAdapter extends AdViewSpreadAdapter {
    /**
     * Set only inside handle(). It stays null when the config was not ready, so a subclass calling
     * it early would fail.
     */
    protected CustomLoadListener mLoadListener;
    protected CustomSpreadEventListener mImpressionListener;

    private long startTime;

    /**
     * Registers the class under "<canonical name>_7".
     */
    public static final void load(AdViewAdRegistry registry, Class<? extends AdViewAdapter> clazz) {
        // 7 is the type the splash manager passes for splash requests. A registration that throws
        // is logged and skipped.
        try {
            registry.registerClass(clazz.getCanonicalName() + "_" + 7, clazz);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public final void handle() {
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
            // Taken right after the request report, so the response time measured in
            // onAdDataLoaded spans the subclass's whole network load.
            startTime = System.currentTimeMillis();
            mLoadListener = new CustomLoadListener() {
                @Override
                public void onAdDataLoaded() {
                    // Elapsed milliseconds, for example a start of 1000 and a load at 1350 give
                    // 350.
                    adSource.responseTime = System.currentTimeMillis() - startTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                    // The view passed in is null. The group handed back to the callback is where
                    // the subclass's show() draws the splash.
                    setAdView(null, new AdViewLoadListener() {
                        @Override
                        public void AdViewLoad(ViewGroup viewGroup) {
                            show(viewGroup);
                        }
                    });
                }

                @Override
                public void onAdLoadError(String code, String msg) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    // Appending an empty string turns the numeric adv_id into text.
                    errorInfo.adv_id = adSource.adv_id + "";
                    errorInfo.tagid = adSource.tagid;
                    errorInfo.code = code;
                    errorInfo.msg = msg;
                    onFailed(errorInfo);
                }
            };

            mImpressionListener = new CustomSpreadEventListener() {
                @Override
                public void onSplashAdShow() {
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener != null) {
                        listener.onAdDisplay(adSource);
                    }
                }

                @Override
                public void onSplashAdClicked() {
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    // No click URL is known here, so an empty one is passed.
                    onYdAdClick("");
                }

                @Override
                public void onSplashAdDismiss() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            };
            Map<String, Object> params = new HashMap<>();
            params.put("appId", adSource.app_id);
            params.put("placeId", adSource.tagid);
            params.put("appKey", adSource.app_key);
            // Custom JSON replaces the three default keys entirely instead of merging with them: a
            // JSON holding only one key leaves no appId in the map.
            if (!TextUtils.isEmpty(adSource.customParameJson)) {
                params.clear();
                params.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
            }
            loadCustomNetworkAd(getActivity(), params, adSource.locationMap);
        }
    }

    @Override
    protected void disposeError(YdError error) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = adSource.adv_id + "";
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = "" + error.getCode();
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    /**
     * Bid outcomes are ignored for custom splash sources.
     */
    @Override
    public void biddingResult(boolean isWin, int platform, int price, int remoteBidPrice) {
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> params, Map<String, Object> extras);

    public abstract void show(ViewGroup container);

    /**
     * How a custom splash adapter tells its base that the ad was shown, clicked or dismissed.
     */
    public interface CustomSpreadEventListener {
        void onSplashAdShow();

        void onSplashAdClicked();

        void onSplashAdDismiss();
    }
}
