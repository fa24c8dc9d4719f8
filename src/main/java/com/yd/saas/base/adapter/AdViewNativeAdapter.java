package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.interfaces.AdViewNativeListener;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.manager.AdViewNativeManager;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

/**
 * <p>
 * Native advertisement adapter.
 */
public abstract class AdViewNativeAdapter extends AdViewAdapter {

    protected int adCount;
    protected int width, height;
    public boolean isSoundEnable, isManualReport, showLogo, isTTStreamAd;
    protected AdViewNativeListener listener;

    /**
     * Filled only by onADLoadedCb; until then the selection callback sends nothing.
     */
    private List<YdNativePojo> ydNativePojos;

    /**
     * make sure to check whether the config is valid or not.
     * @return true if the config is valid
     */
    protected boolean isConfigDataReady() {
        // The native adapter checks contextReference rather than activityRef, so an application
        // context is enough. Every failure after the listener check is reported to the listener.
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return false;
        } else if (contextReference == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        } else if (adSource == null) {
            listener.onAdFailed(new YdError("未能获取到广告主信息"));
            return false;
        }
        return true;
    }

    /**
     * The manager must be an AdViewNativeManager; every setting below is read through that cast.
     */
    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, AdSource source) {
        super.initAdapter(context, adViewManager, source);

        // An Activity context is kept weakly and its application context strongly, while any other
        // context is stored as is.
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
            contextReference = context.getApplicationContext();
        } else {
            contextReference = context;
        }
        //  supplier bean
        adSource = source;
        //  placement id
        key = ((AdViewNativeManager) adViewManagerReference.get()).key;
        //  listener id
        uuid = ((AdViewNativeManager) adViewManagerReference.get()).uuid;
        //  ad count
        adCount = ((AdViewNativeManager) adViewManagerReference.get()).adCount;
        //  ad width & height
        width = ((AdViewNativeManager) adViewManagerReference.get()).width;
        height = ((AdViewNativeManager) adViewManagerReference.get()).height;
        //  if should manual report
        isManualReport = ((AdViewNativeManager) adViewManagerReference.get()).isManualReport;
        //  if should show logo
        showLogo = ((AdViewNativeManager) adViewManagerReference.get()).showLogo;
        //  initial sound enable
        isSoundEnable = ((AdViewNativeManager) adViewManagerReference.get()).soundEnable;

        isTTStreamAd = ((AdViewNativeManager) adViewManagerReference.get()).isTTStreamAd;

        //  callback interface
        listener = (AdViewNativeListener) adViewManager.getAdInterface(key, "_native");
        // 广告展示监听
        mListener = new AdSelectShowListener() {
            // Delivers the loaded items only if a list has arrived and no failure callback has
            // been sent. With a null list, selection sends nothing.
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                Timber.d("选取广告准备展示:%s", source.typeKey);
                if (listener != null && ydNativePojos != null){
                    if(adViewManager == null || !adViewManager.isFailedCallBack) {
                        listener.onAdDisplay(ydNativePojos);
                    }
                }
            }
        };
    }

    /**
     * to control the ad behavior on sound.
     * @param soundEnable the flag to enable
     */
    public abstract void soundControl(boolean soundEnable);

    /**
     * @param soundEnable flag to judge whether the sound should be turned on or not
     */
    public void setSoundEnable(boolean soundEnable) {
        // Delegates to the subclass; this class keeps no copy of the flag.
        soundControl(soundEnable);
    }

    /**
     * start video play
     */
    public void startVideo() {
        // platform-specific interface
    }

    /**
     * stop video play
     */
    public void stopVideo() {
        // platform-specific interface
    }

    /**
     * pause video play
     */
    public void pauseVideo() {
        // platform-specific interface
    }

    /**
     * resume video play
     */
    public void resumeVideo() {
        // platform-specific interface
    }


    /**
     * to handle the error case.
     * @param error the ad load error
     */
    protected abstract void disposeError(YdError error);

    /**
     * to handle ad load succeed
     * @param list the ad data list
     */
    protected void onADLoadedCb(List<YdNativePojo> list) {
        // The list must be stored before onSuccess, because selection can deliver it through
        // onAdDisplay.
        ydNativePojos = list;
        onSuccess();
    }

    /**
     * invoke on ad clicked
     */
    protected void onYdAdClick() {

    }

    /**
     * return the context, reporting an error when it is missing.
     * @return the context
     */
    protected Context getContext() {
        if (contextReference == null) {
            disposeError(new YdError("context is null"));
        }
        return contextReference;
    }
}
