package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.saas.base.interfaces.AdViewTemplateListener;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.manager.AdViewTemplateManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

/**
 * Template ad adapter. Views are kept after the load and handed to the listener only when this
 * source is selected.
 */
public abstract class AdViewTemplateAdapter extends AdViewAdapter {
    protected int adCount;
    //  the size of the ad
    protected int width;
    protected int height;
    protected AdViewTemplateListener listener;
    //  ad view list
    private List<View> adViews;

    /**
     * make sure to check whether the config is valid or not.
     * @return true if the config is valid
     */
    protected boolean isConfigDataReady(){
        // There is no adSource check here, unlike the other adapters. adCount is read again from
        // the manager at check time, picking up any change made after init.
        if (listener == null) {
            Timber.d("回调监听未初始化");
            return false;
        }else if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        adCount = ((AdViewTemplateManager) adViewManagerReference.get()).adCount;
        return true;
    }

    /**
     * handle the platform-specific logic.
     */
    @Override
    public abstract void handle();

    /**
     * to handle the error case.
     * @param error the ad load error
     */
    protected abstract void disposeError(YdError error);

    /**
     * Both the context and the manager are cast without a check; a non-Activity context or a
     * non-template manager throws here.
     */
    @Override
    protected void initAdapter(Context context, AdViewManager viewManager, AdSource source){
        super.initAdapter(context,viewManager,source);
        activityRef = new WeakReference<>((Activity) context);
        this.adSource = source;

        key = adViewManagerReference.get().key;
        uuid = adViewManagerReference.get().uuid;
        adCount = ((AdViewTemplateManager) adViewManagerReference.get()).adCount;
        width = ((AdViewTemplateManager) adViewManagerReference.get()).width;
        height = ((AdViewTemplateManager) adViewManagerReference.get()).height;
        listener = (AdViewTemplateListener) viewManager.getAdInterface(key,"_template");
        // 广告展示监听
        mListener = new AdSelectShowListener() {
            // Delivers the views only after a successful load and only if no failure has been
            // reported.
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                Timber.d("选取广告准备展示:%s", source.typeKey);
                if(listener !=null && adViews!=null){
                    if(viewManager == null || !viewManager.isFailedCallBack) {
                        listener.onReceived(adViews);
                    }
                }
            }
        };
    }

    /**
     * to handle ad load succeed
     * @param views the ad view list
     */
    protected void onYdAdSuccess(List<View> views){
        // The views must be stored before onSuccess so selection can deliver them.
        this.adViews = views;
        onSuccess();
    }

    /**
     * invoke when the ad was clicked
     * @param position the position passed with the click
     * @param clickData the extra data in callback when the ad was clicked
     */
    protected void onYdAdClick(int position, String clickData){
        if (listener != null){
            listener.onAdClick(position,clickData);
        }
    }

    /**
     * Clearing the listener stops any callback after destroy, including a late selection.
     */
    @Override
    public void destroy() {
        super.destroy();
        listener = null;
    }
}
