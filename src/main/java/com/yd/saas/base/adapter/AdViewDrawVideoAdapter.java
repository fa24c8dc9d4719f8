/*
 * Adapts the shared load flow for draw-video ads, which arrive as native ad lists. initAdapter
 * copies the key, uuid, ad count, mute flag and size from the draw-video manager, looks up the
 * publisher's listener and installs a selection listener. A subclass passes loaded ads to
 * onYdAdSuccess, which keeps them and then enters onSuccess. When this adapter is picked, the
 * video is marked ready and the kept list goes to the publisher.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.interfaces.AdViewDrawVideoListener;
import com.yd.saas.base.manager.AdViewDrawVideoManager;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

public abstract class AdViewDrawVideoAdapter extends AdViewAdapter {

    protected AdViewDrawVideoListener listener;
    protected boolean isMute = false;
    protected int width, height;
    protected int adCount;
    // 视频是否就绪
    protected boolean isVideoReady;
    private List<YdNativePojo> nativeAds;

    /**
     * 如果各个三方广告做了相同操作，这里进行覆写。
     * 如果三方广告处理代码不同，则子类集成AdViewAdapter后直接进行初始化
     */
    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, AdSource data) {
        super.initAdapter(context, adViewManager, data);
        // The context must be an Activity; any other type makes the cast throw, and createInstance
        // then returns null.
        activityRef = new WeakReference<Activity>((Activity) context);
        adSource = data;
        // Each of these values is read from the manager, which must be an AdViewDrawVideoManager.
        key = ((AdViewDrawVideoManager) (adViewManagerReference.get())).key;
        uuid = ((AdViewDrawVideoManager) (adViewManagerReference.get())).uuid;
        adCount = ((AdViewDrawVideoManager) (adViewManagerReference.get())).adCount;
        isMute = ((AdViewDrawVideoManager) (adViewManagerReference.get())).isMute();
        width = ((AdViewDrawVideoManager) (adViewManagerReference.get())).getWidth();
        height = ((AdViewDrawVideoManager) (adViewManagerReference.get())).getHeight();
        isResultReturn = ((AdViewDrawVideoManager) (adViewManagerReference.get())).isResultReturn;
        listener = (AdViewDrawVideoListener) adViewManager.getAdInterface(key, "_draw_video");
        mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                Timber.d("选取广告准备展示:%s", data.typeKey);
                // isVideoReady becomes true only here, when this adapter is chosen for display,
                // not when the ads load.
                isVideoReady = true;
                if (listener != null && nativeAds != null) {
                    // The list is withheld while the manager's isFailedCallBack is set.
                    if (adViewManager == null || !adViewManager.isFailedCallBack) {
                        listener.onAdViewLoaded(nativeAds);
                    }
                }
            }
        };
    }

    public void showRewardVideo() {
    }

    /**
     * Returns false for a missing listener (logged), a missing activityRef (failure reported) or a
     * null adSource.
     */
    protected boolean isConfigDataReady() {
        if (listener == null) {
            Timber.e("回调监听未初始化");
            return false;
        }
        if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        return adSource != null;
    }

    protected void onYdAdSuccess(List<YdNativePojo> nativeAds) {
        // Stored before onSuccess so the selection listener has the list to deliver.
        this.nativeAds = nativeAds;
        onSuccess();
    }

    protected void onYdAdClick(int progress) {
        if (listener != null) {
            listener.onAdClick(progress);
        }
    }

    public boolean isVideoReady() {
        return isVideoReady;
    }

    protected abstract void disposeError(YdError error);

}
