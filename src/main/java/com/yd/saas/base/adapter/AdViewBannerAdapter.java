/*
 * Adapts the shared load flow for banner ads. initAdapter copies the key, uuid, size and settings
 * from the banner manager, looks up the publisher's banner listener and installs a selection
 * listener. A subclass reports a loaded view through onYdAdSuccess, which keeps the view and then
 * enters onSuccess. When this adapter is picked, the kept view goes to the publisher.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.manager.AdViewBannerManager;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * 定义Banner广告加载流程
 *
 */

public abstract class AdViewBannerAdapter extends AdViewAdapter {

    protected AdViewBannerListener listener;
    protected float width, height;
    private View bannerView;

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, AdSource data) {
        super.initAdapter(context, adViewManager, data);
        // An Activity is held weakly and only its application context is stored; any other context
        // is stored as given.
        if (context instanceof Activity) {
            activityRef = new WeakReference<Activity>((Activity) context);
            contextReference = context.getApplicationContext();
        } else {
            contextReference = context;
        }
        adSource = data;
        key = adViewManagerReference.get().key;
        uuid = adViewManagerReference.get().uuid;
        // The manager must be an AdViewBannerManager, or the cast throws and createInstance yields
        // null.
        width = ((AdViewBannerManager) (adViewManagerReference.get())).width;
        height = ((AdViewBannerManager) (adViewManagerReference.get())).height;
        isResultReturn = adViewManagerReference.get().isResultReturn;
        listener = (AdViewBannerListener) adViewManager.getAdInterface(key, "_banner");
        mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                Timber.d("选取广告准备展示:%s", adSource.typeKey);
                isSelectShowAd = true;
                if (listener != null && bannerView != null) {
                    // The view is withheld while the manager's isFailedCallBack is set.
                    if (adViewManager == null || !adViewManager.isFailedCallBack) {
                        listener.onReceived(bannerView);
                    }
                }
            }
        };
    }

    /**
     * Returns false for a missing listener (only logged), a missing context (failure reported) or
     * a null adSource (silent).
     */
    protected boolean isConfigDataReady() {
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return false;
        }
        if (contextReference == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        return adSource != null;
    }

    protected void onYdAdSuccess(View view) {
        // Stored before onSuccess so the selection listener has a view to pass on.
        bannerView = view;
        onSuccess();
    }

    protected void onYdAdClick(String message) {
        if (listener != null) {
            listener.onAdClick(message);
        }
    }

    protected Context getContext() {
        // Reports the error through disposeError but still returns null.
        if (contextReference == null) {
            YdError error = new YdError("context is null");
            disposeError(error);
        }
        return contextReference;
    }

    protected abstract void disposeError(YdError error);

}
