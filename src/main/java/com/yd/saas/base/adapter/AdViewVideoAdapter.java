/*
 * Base for video ads. initAdapter reads key, uuid, count, express, mute and result flags from the
 * video manager and looks up the "_video" listener. It installs a show listener that marks the
 * video ready and, unless a failure callback was raised, calls onVideoPrepared. Subclasses report
 * loads through onYdAdSuccess and clicks through onYdAdClick, and implement getVideoReady.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.manager.AdViewVideoManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public abstract class AdViewVideoAdapter extends AdViewAdapter {

    protected int adCount;
    protected AdViewVideoListener listener;
    protected boolean isVideoReady;
    protected boolean isMute = false;
    protected boolean isExpress;
    protected boolean isServerCheck = false;

    public boolean isVideoReady() {
        // Lets the subclass refresh isVideoReady before the flag is read.
        getVideoReady();
        return isVideoReady;
    }

    public abstract void getVideoReady();

    @Override
    protected void initAdapter(Context context, AdViewManager viewManager, AdSource source) {
        super.initAdapter(context, viewManager, source);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activityRef = new WeakReference<>((Activity) context);
        this.adSource = source;
        //  placement id
        key = ((AdViewVideoManager) adViewManagerReference.get()).key;
        //  listener id
        uuid = ((AdViewVideoManager) adViewManagerReference.get()).uuid;
        //  ad count
        adCount = ((AdViewVideoManager) adViewManagerReference.get()).adCount;
        isExpress = ((AdViewVideoManager) adViewManagerReference.get()).isExpress;
        isMute = ((AdViewVideoManager) adViewManagerReference.get()).isMute();
        isResultReturn = ((AdViewVideoManager) adViewManagerReference.get()).isResultReturn;
        //  callback interface
        listener = (AdViewVideoListener) viewManager.getAdInterface(key, "_video");
        // 广告展示监听
        mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                Timber.d("选取广告准备展示:%s", source.typeKey);
                // Set before the listener checks, so the flag holds even when no callback is made.
                isVideoReady = true;
                if (listener != null){
                    if(viewManager == null || !viewManager.isFailedCallBack) {
                        listener.onVideoPrepared();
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
        if (listener == null) {
            Timber.e("回调监听未初始化");
            return false;
        } else if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        // A missing source fails silently, without onAdFailed.
        if (adSource == null) {
            return false;
        }
        return true;
    }

    /**
     * handle the platform-specific logic.
     */
    public void showRewardVideo(){

    }

    /**
     * to handle the error case.
     * @param error the ad load error
     */
    protected abstract void disposeError(YdError error);

    protected void onYdAdSuccess() {
        onSuccess();
    }

    protected void onYdAdResultReturn() {
        // Writes the manager's flag, not this adapter's copy taken at init; if the manager is
        // gone, nothing happens.
        if (adViewManagerReference.get() == null) {
            return;
        }
        ((AdViewVideoManager) adViewManagerReference.get()).isResultReturn = true;
    }

    protected void onYdAdClick(String clickData) {
        // The click data is passed through unchanged.
        if (listener != null) {
            listener.onAdClick(clickData);
        }
    }

}
