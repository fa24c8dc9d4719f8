/*
 * Base for a spread ad that owns one ad view. initAdapter copies the placement settings,
 * containers and optional SpreadLoadListener from the spread manager, and installs a show
 * listener. A subclass hands its loaded view to setAdView, which stores it and calls onSuccess.
 * When the show listener's AdViewShow runs and no failure callback has been raised, showAd places
 * the stored view. With a SpreadLoadListener the caller receives a SpreadAd and picks the
 * container; without one the view goes straight into the manager's viewGroup.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yd.saas.base.interfaces.AdViewSpreadInnerListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.manager.AdViewSpreadManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public abstract class AdViewSpreadAdapter extends AdViewAdapter {
    protected AdViewSpreadInnerListener listener;
    protected SpreadLoadListener spreadLoadListener;
    protected int[] acceptedSize;
    //  the max width/height percentage of the screen
    protected float screenPercentage = 1f;
    /**
     * Receives the ad view in both showAd paths.
     */
    protected ViewGroup viewGroup;
    //  the view group to wrap the ad
    private ViewGroup parentADViewGroup;
    //  the view of the ad
    private View adView;
    protected int countDownSeconds;
    protected boolean isResultReturn;

    /**
     * Called with viewGroup after the ad view has been added in the SpreadLoadListener path, or in
     * place of adding a view when adView is null in the direct path.
     */
    public interface AdViewLoadListener {
        void AdViewLoad(ViewGroup viewGroup);
    }
    /**
     * Set by setAdView and read when AdViewShow fires.
     */
    private AdViewLoadListener loadListener;

    @Override
    protected void initAdapter(Context context, AdViewManager viewManager, AdSource source) {
        super.initAdapter(context, viewManager, source);
        // The context is kept as passed rather than as its application context. activityRef is
        // only set for an Activity, so here it can stay null; isConfigDataReady checks
        // contextReference instead.
        contextReference = context;
        if (contextReference instanceof Activity) {
            activityRef = new WeakReference<>((Activity) contextReference);
        }
        adSource = source;
        //  placement id
        key = ((AdViewSpreadManager) adViewManagerReference.get()).key;
        //  listener id
        uuid = ((AdViewSpreadManager) adViewManagerReference.get()).uuid;
        // These values are read once, so later changes on the manager are not seen by this
        // adapter.
        isResultReturn = ((AdViewSpreadManager) adViewManagerReference.get()).isResultReturn;

        //  callback interface
        listener = (AdViewSpreadInnerListener) viewManager.getAdInterface(key, "_spread");
        // Whether this is null decides which of the two paths showAd takes.
        spreadLoadListener = ((AdViewSpreadManager) adViewManagerReference.get()).getSpreadLoadListener();
        acceptedSize = ((AdViewSpreadManager) adViewManagerReference.get()).getAcceptedSize();
        screenPercentage = ((AdViewSpreadManager) adViewManagerReference.get()).screenPercentage;
        viewGroup = ((AdViewSpreadManager) adViewManagerReference.get()).viewGroup;
        parentADViewGroup = ((AdViewSpreadManager) adViewManagerReference.get()).parentADViewGroup;
        countDownSeconds = ((AdViewSpreadManager) adViewManagerReference.get()).countdownSeconds;

        //  广告展示监听
        mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                isSelectShowAd = true;
                // Once a failure callback has been raised, the ad is never placed.
                if (viewManager != null && viewManager.isFailedCallBack) {
                    return;
                }
                // Uses whatever the latest setAdView call stored; before any call, adView and
                // loadListener are null.
                showAd(adView, loadListener);
            }
        };
    }

    /**
     * make sure to check whether the config is valid or not.
     * @return true if the config is valid
     */
    protected boolean isConfigDataReady() {
        // Without a listener the failure can only be logged; the other checks report it through
        // onAdFailed.
        if (listener == null) {
            Timber.e("回调监听未初始化");
            return false;
        } else if (contextReference == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        } else if (adSource == null) {
            listener.onAdFailed(new YdError("未能获取到广告配置"));
            return false;
        }
        return true;
    }

    /**
     * to handle the error case.
     * @param error the ad load error
     */
    protected abstract void disposeError(YdError error);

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
     * Same as the two-argument form with no load callback.
     */
    protected void setAdView(View adView) {
        setAdView(adView, null);
    }

    protected void setAdView(final View adView, final AdViewLoadListener loadListener) {
        this.adView = adView;
        this.loadListener = loadListener;
        // The view and callback are stored before onSuccess so that a later AdViewShow finds them.
        onSuccess();
    }

    /**
     * show the ad
     * @param adView the ad view
     * @param loadListener the ad load callback
     */
    public void showAd(final View adView, final AdViewLoadListener loadListener) {
        Timber.d("showAd, is spreadLoadListener not null? %s", spreadLoadListener != null);
        if (spreadLoadListener != null) {
            // Nothing is attached yet; the view is placed only when the caller invokes
            // SpreadAd.show with a container.
            spreadLoadListener.onADLoaded(new SpreadLoadListener.SpreadAd() {
                @Override
                public void show(ViewGroup container) {
                    try {
                        Timber.d("spreadLoadListener show:%s", container == null || viewGroup == null || parentADViewGroup == null);
                        // All three groups are required; if any is missing, the error goes to
                        // disposeError and nothing is added.
                        if (container == null || viewGroup == null || parentADViewGroup == null) {
                            disposeError(new YdError("ad container is null"));
                        } else {
                            // Android rejects adding a child that already has a parent, so
                            // parentADViewGroup is detached first; this lets show run again with
                            // another container.
                            ViewGroup parent = (ViewGroup) parentADViewGroup.getParent();
                            if (parent != null) {
                                parent.removeView(parentADViewGroup);
                            }
                            Timber.d("viewGroup view:%s", adView != null);
                            if (adView != null) {
                                // Unlike the direct path, children already in viewGroup are not
                                // removed first.
                                viewGroup.addView(adView);
                            }
                            container.addView(parentADViewGroup);
                            Timber.d("container.addView");
                            if (loadListener != null) {
                                loadListener.AdViewLoad(viewGroup);
                                Timber.d("viewGroup addView");
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the view operations is reported through disposeError
                        // instead of reaching the caller of show.
                        Timber.e(e);
                        disposeError(new YdError(e.getMessage()));
                    }
                }

                @Override
                public int getEcpm() {
                    // Positive price wins, else the floor: price 0 and bidfloor 50 give 50.
                    return adSource.price > 0 ? adSource.price : adSource.bidfloor;
                }
            });
        } else {
            Timber.d("viewGroup is null: %s", viewGroup == null);
            // Without a SpreadLoadListener and without a viewGroup, nothing is shown and no error
            // is raised.
            if (viewGroup != null) {
                ((AdViewSpreadManager) adViewManagerReference.get()).loadSplashAd();
                //  add ad view
                if (adView != null) {
                    // Clears earlier content, then fills the group with the ad view on both axes.
                    viewGroup.removeAllViews();
                    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.
                            LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    viewGroup.addView(adView,params);
                    Timber.d("viewGroup addView");
                } else {
                    // With no ad view, the load callback is expected to fill viewGroup itself.
                    if(loadListener!=null){
                        loadListener.AdViewLoad(viewGroup);
                        Timber.d("viewGroup AdViewLoad");
                    }
                }
            }
        }

    }

    public void setSoundEnable(boolean enable) {

    }

    /**
     * return the context, reporting an error when it is missing.
     * @return the context
     */
    protected Context getContext() {
        // The error is reported, but null is still returned, so callers must handle it.
        if (contextReference == null) {
            disposeError(new YdError("context is null"));
        }
        return contextReference;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing this makes any later showAd take the direct path.
        spreadLoadListener = null;
    }
}
