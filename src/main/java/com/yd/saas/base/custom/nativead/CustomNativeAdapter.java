/*
 * Base class for a native feed-ad adapter whose loading is done by a subclass for a custom
 * network. The static load method registers a subclass with the registry under a suffixed key.
 * handle cannot be overridden: it reports the request, creates two listeners and a parameter map,
 * then calls loadCustomNetworkAd. The subclass reports load results through mLoadListener, and on
 * success the list from getNativeList is handed to onADLoadedCb. mImpressionEventListener reports
 * each show and click to ReportHelper and then forwards it to listener.
 */
package com.yd.saas.base.custom.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 自定义-信息流
 */
public abstract class CustomNativeAdapter extends AdViewNativeAdapter {

    /**
     * Set just before the load starts; onAdDataLoaded subtracts it from the current time to get
     * adSource.responseTime in milliseconds.
     */
    private long startTime;
    /**
     * A new instance is created on each handle call. Call onAdDataLoaded only once getNativeList
     * can return the ads, or the load is reported as a failure.
     */
    protected CustomLoadListener mLoadListener;
    protected CustomNativeData.CustomNativeEventListener mImpressionEventListener;

    private static final int getRegisterSuffix() {
        return 3;
    }

    /**
     * The key is the canonical class name plus "_3", so a.b.MyNative becomes a.b.MyNative_3. Any
     * exception, such as one from a null class, is logged and not rethrown.
     */
    public static void load(AdViewAdRegistry registry, Class<? extends AdViewAdapter> adViewClass) {
        try {
            Timber.d("load:%s", adViewClass.getCanonicalName());
            String key = adViewClass.getCanonicalName() + "_" + getRegisterSuffix();
            registry.registerClass(key, adViewClass);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    final public void handle() {
        // When the config is not ready nothing is reported or loaded, and neither listener is
        // replaced.
        if (isConfigDataReady()) {
            ReportHelper.getInstance()
                    .reportRequest(key, uuid, adSource, 1);
            startTime = System.currentTimeMillis();

            //原生内部接口
            mLoadListener = new CustomLoadListener() {
                @Override
                public void onAdDataLoaded() {
                    Timber.d("onNativeAdSuccessLoad");
                    // Elapsed time from handle to this callback: a start at 1000 and a load at
                    // 1450 gives 450.
                    adSource.responseTime = System.currentTimeMillis() - startTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);

                    // A null or empty list counts as a failure with code "0". Otherwise the ads
                    // are copied into a new list, so later adds or removes on the subclass's list
                    // do not reach onADLoadedCb.
                    if (getNativeList() != null && getNativeList().size() > 0) {

                        List mLoadMIAdList = new ArrayList<>();
                        mLoadMIAdList.addAll(getNativeList());
                        onADLoadedCb(mLoadMIAdList);

                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.adv_id = adSource.adv_id + "";
                        errorInfo.tagid = adSource.tagid;
                        errorInfo.code = "0";
                        errorInfo.msg = "custom native return null";
                        onFailed(errorInfo);
                    }
                }

                @Override
                public void onAdLoadError(String code, String msg) {
                    Timber.d("disposeError, " + code + "___" + msg);
                    // The subclass's code and message pass through unchanged, tagged with the ad
                    // source's adv_id, converted to a string, and its tagid.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.adv_id = adSource.adv_id + "";
                    errorInfo.tagid = adSource.tagid;
                    errorInfo.code = code;
                    errorInfo.msg = msg;
                    onFailed(errorInfo);
                }
            };

            //事件监听
            mImpressionEventListener = new CustomNativeData.CustomNativeEventListener() {

                @Override
                public void onNativeAdClicked(int direction) {
                    // The click is reported first, then the direction is forwarded untouched.
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                    listener.onAdClick(direction);
                }

                @Override
                public void onNativeAdShow(int direction) {
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    listener.onAdShow(direction);
                }
            };

            // The default keys appId, placeId and appKey come from adSource. A non-empty
            // customParameJson replaces all of them rather than merging, because the map is
            // cleared first.
            Map<String, Object> params = new HashMap<>();
            params.put("appId", adSource.app_id);
            params.put("placeId", adSource.tagid);
            params.put("appKey", adSource.app_key);
            if (!TextUtils.isEmpty(adSource.customParameJson)) {
                params.clear();
                params.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
            }

            // Both listeners exist before this call, so the subclass can use them during it or
            // later. adSource.locationMap is passed as serverExtras.
            loadCustomNetworkAd(getActivity(), params, adSource.locationMap);
        }
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> params, Map<String, Object> serverExtras);

    /**
     * Final and empty: in this class, load errors go to onFailed through
     * mLoadListener.onAdLoadError.
     */
    @Override
    protected final void disposeError(YdError error) {

    }

    @Override
    public void soundControl(boolean open) {
        //原生视频音量控制
    }

    @Override
    public void biddingResult(boolean isWin, int winnerPrice, int loserPrice, int adnId){

    }

    /**
     * Read by onAdDataLoaded after a load; a null or empty result is treated as no fill.
     */
    public abstract List<CustomNativeData> getNativeList();
}
