package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.manager.AdViewInterstitialManager;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * <p>
 * Interstitial ad adapter.
 */
public abstract class AdViewInterstitialAdapter extends AdViewAdapter {

    protected int width, height;
    protected boolean isIntersReady;
    protected AdViewInterstitialListener listener;
    protected ViewGroup viewGroup;

    /**
     * The manager must be an AdViewInterstitialManager; every field below is read through that
     * cast.
     */
    @Override
    protected void initAdapter(Context context, AdViewManager viewManager, AdSource source) {
        super.initAdapter(context, viewManager, source);
        // An Activity context is kept weakly, and only its application context is held strongly,
        // so the adapter does not pin the Activity. A non-Activity context leaves activityRef
        // null, which makes isConfigDataReady fail.
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
            contextReference = context.getApplicationContext();
        } else {
            contextReference = context;
        }
        this.adSource = source;
        //  placement id
        key = ((AdViewInterstitialManager) adViewManagerReference.get()).key;
        //  listener id
        uuid = ((AdViewInterstitialManager) adViewManagerReference.get()).uuid;
        //  ad width & height
        width = ((AdViewInterstitialManager) adViewManagerReference.get()).width;
        height = ((AdViewInterstitialManager) adViewManagerReference.get()).height;
        isResultReturn = ((AdViewInterstitialManager) adViewManagerReference.get()).isResultReturn;
        //  callback interface
        listener = (AdViewInterstitialListener) viewManager.getAdInterface(key, "_interstitial");
        // 广告展示监听
        mListener = new AdSelectShowListener() {
            // Sets isResultReturn before onAdReady so the result is recorded as delivered. The
            // callback is skipped if the manager has already reported failure.
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                Timber.d("选取广告准备展示:%s", source.typeKey);
                if (listener != null){
                    if(viewManager == null || !viewManager.isFailedCallBack) {
                        isResultReturn = true;
                        listener.onAdReady();
                    }
                }
            }
        };
    }

    /**
     * make sure to check whether the config is valid or not.
     * @return true if the config is valid
     */
    protected boolean isConfigDataReady() {
        // With no listener the problem is only logged, because there is nothing to report it to.
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return false;
        }
        if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        if (adSource == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * invoke on ad load succeeded
     */
    protected void onYdAdSuccess() {
        onSuccess();
    }

    /**
     * invoke when the ad was clicked
     * @param clickData the extra data in callback when the ad was clicked
     */
    protected void onYdAdClick(String clickData) {
        if (listener != null) {
            listener.onAdClick(clickData);
        }
    }

    /**
     * return the ecpm
     * @return the ecpm
     */
    public int getEcpm() {
        // The bid price wins when it is positive, otherwise the floor is used. For example, price
        // 0 with bidfloor 50 gives 50. A missing source gives 0.
        if (adSource != null) {
            if (adSource.price > 0) {
                return adSource.price;
            } else {
                return adSource.bidfloor;
            }
        } else {
            return 0;
        }
    }

    /**
     * return if the ad is ready to show.
     * @return true if ready
     */
    public boolean isIntersReady(){
        return isIntersReady;
    }

    /**
     * return the context, reporting an error when it is missing.
     * @return the context
     */
    protected Context getContext() {
        // A missing context is reported through disposeError, but null is still returned, so
        // callers must check the result.
        if (contextReference == null) {
            disposeError(new YdError("context is null"));
        }
        return contextReference;
    }

    /**
     * to handle the error case.
     * @param error the ad load error
     */
    protected abstract void disposeError(YdError error);

    /**
     * to handle the key down operation, mainly for back key.
     * @param keyCode the key code
     * @param keyEvent the key event
     * @return true if override
     */
    public boolean keyDown(int keyCode, KeyEvent keyEvent) {
        // The default leaves the key event unhandled; subclasses return true to consume it, such
        // as the back key.
        return false;
    }

    /**
     * handle the platform-specific logic.
     */
    public void close() {

    }

    /**
     * handle the platform-specific logic.
     */
    public void showInterstitialAd(){

    }

    /**
     * show the ad in the given activity.
     * @param activity the activity to show
     */
    public void showInterstitialAd(Activity activity) {

    }

}
