package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.interfaces.AdViewFullVideoListener;
import com.yd.saas.base.manager.AdViewFullVideoManager;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * <p>
 * Full-screen video advertisement adapter.
 */
public abstract class AdViewFullVideoAdapter extends AdViewAdapter {

    protected int adCount;
    protected AdViewFullVideoListener listener;
    protected boolean isVideoReady;
    protected boolean isMute = false;

    /**
     * Copies the placement settings out of the manager, which must be an AdViewFullVideoManager,
     * so a cast failure here means the wrong manager type was passed in.
     */
    @Override
    protected void initAdapter(Context context, AdViewManager viewManager, AdSource source) {
        super.initAdapter(context, viewManager, source);
        // The context is cast to Activity without a check, so a non-Activity context throws
        // ClassCastException here.
        activityRef = new WeakReference<>((Activity) context);
        this.adSource = source;
        //  placement id
        key = ((AdViewFullVideoManager) adViewManagerReference.get()).key;
        //  listener id
        uuid = ((AdViewFullVideoManager) adViewManagerReference.get()).uuid;
        // ad count
        adCount = ((AdViewFullVideoManager) adViewManagerReference.get()).adCount;
        isMute = ((AdViewFullVideoManager) adViewManagerReference.get()).isMute();
        isResultReturn = ((AdViewFullVideoManager) adViewManagerReference.get()).isResultReturn;
        //  callback interface
        listener = (AdViewFullVideoListener) viewManager.getAdInterface(key, "_full_video");
        // 广告展示监听
        mListener = new AdSelectShowListener() {
            // Marks this source as the chosen one and as ready, then reports preparation unless
            // the manager has already sent a failure callback.
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                Timber.d("选取广告准备展示:%s", source.typeKey);
                isVideoReady = true;
                if (listener != null) {
                    if (viewManager == null || !viewManager.isFailedCallBack) {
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
        // Checks run in order: with no listener the failure can only be logged, and with a
        // listener but no activity the failure goes to the caller.
        if (listener == null) {
            Timber.e("回调监听未初始化");
            return false;
        } else if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        // A missing ad source fails silently, with no callback.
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

    /**
     * invoke on ad load succeeded
     */
    protected void onYdAdSuccess() {
        // Success is forwarded to the base adapter; onVideoPrepared is sent only later, when this
        // source is chosen to show.
        onSuccess();
    }

    /**
     * invoke when the ad was clicked
     * @param clickData the extra data in callback when the ad was clicked
     */
    protected void onYdAdClick(String clickData) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }


    /**
     * Turns true only once this source has been selected to show, not as soon as the load
     * succeeds.
     */
    public boolean isVideoReady() {
        return isVideoReady;
    }
}
