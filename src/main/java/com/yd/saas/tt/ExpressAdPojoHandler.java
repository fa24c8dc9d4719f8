/*
 * Wraps a batch of template (express) ads in YdNativePojo objects and reports to one delegate
 * after every ad has finished rendering. setupPojos must run before renderExpressAd, so that each
 * ad already has its listener when rendering starts. Each listener adds to the shared
 * renderFinishCount and records its result in renderResults under the ad's index. When the count
 * reaches ads.size(), the pojos of the ads that rendered are passed in list order to onAdSuccess,
 * or error 110 is sent if none rendered. Clicks and shows are forwarded along with the ad's index.
 */
package com.yd.saas.tt;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

class ExpressAdPojoHandler {
    private final List<TTNativeExpressAd> ads;
    private final int ecpm;
    /**
     * Number of render callbacks, success or failure, received in the current round.
     */
    private int renderFinishCount = 0;
    /**
     * Maps an ad's index in ads to whether its render succeeded.
     */
    private HashMap<Integer, Boolean> renderResults;
    private final ActionDelegate mDelegate;

    public ExpressAdPojoHandler(List<TTNativeExpressAd> ads, int ecpm, ActionDelegate delegate) {
        this.ads = ads;
        this.ecpm = ecpm;
        this.renderResults = new HashMap<>();
        this.mDelegate = delegate;
    }


    /**
     * 为每条模板广告创建pojo并设置渲染监听，全部渲染结束后通过代理回调渲染成功的pojo
     */
    public void setupPojos() {
        // Resetting both lets setupPojos start a new round; counts left from an earlier round
        // would push renderFinishCount past ads.size(), and the equality check would then not
        // match.
        renderFinishCount = 0;
        renderResults.clear();

        // Filled in the same order as ads, so pojoList.get(i) belongs to ads.get(i); the listeners
        // read it only later, after this loop has finished.
        final List<YdNativePojo> pojoList = new ArrayList<>(ads.size());
        for (final TTNativeExpressAd ad : ads) {
            // The first position of this ad in ads. It is the key in renderResults and the index
            // passed to the delegate.
            final int index = ads.indexOf(ad);
            ad.setCanInterruptVideoPlay(true);
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                @Override
                public void onAdClicked(View view, int type) {
                    mDelegate.onAdClicked(view, type, index);
                }

                @Override
                public void onAdShow(View view, int type) {
                    mDelegate.onAdShow(view, type, index);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    // Each render outcome adds one, whether it succeeded or failed. For three ads
                    // where the first fails and the other two succeed, the count goes 1, 2, 3, and
                    // only the third callback builds the result.
                    renderFinishCount++;
                    renderResults.put(index, false);
                    Timber.d("onRenderFail, msg: %s, code: %s" +
                            "\nrender index: %s, render finish count: %s",
                            msg, code, index, renderFinishCount);
                    checkThenCallback();
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    renderFinishCount++;
                    renderResults.put(index, true);
                    Timber.d("onRenderSuccess, width: %s, height: %s" +
                            "\nrender index: %s, render finish count: %s",
                            width, height, index, renderFinishCount);
                    checkThenCallback();
                }

                private void checkThenCallback() {
                    // Example: three ads with results {0:false, 1:true, 2:true}; container
                    // receives pojos 1 and 2 in that order and goes to onAdSuccess.
                    if (renderFinishCount == ads.size()) {
                        Timber.d("render all ads finished");
                        List<YdNativePojo> container = new ArrayList<>(pojoList.size());
                        for (int i = 0; i < ads.size(); i++) {
                            if (renderResults.get(i)) {
                                container.add(pojoList.get(i));
                            }
                        }
                        if (container.size() > 0) {
                            mDelegate.onAdSuccess(container);
                        } else {
                            // Sent only when every ad failed, so the delegate never receives an
                            // empty list.
                            mDelegate.disposeError(new YdError(110,
                                    "All TTNativeExpressAd render failed"));
                        }
                    } else {
                        Timber.d("render one ad over but all ads are not finished");
                    }
                }
            });

            // render, bindViewGroup and bindClickViews do nothing here, and getCustomVideo returns
            // null; the ad's own express view is the display.
            YdNativePojo pojo = new YdNativePojo() {
                @Override
                public void render() {
                    // 模版广告：不需要主动调用对象自身渲染方法
                }

                @Override
                public View getAdView() {
                    return ad.getExpressAdView();
                }

                @Override
                public void bindViewGroup(ViewGroup container) {
                    // 模版广告：不需要绑定View容器
                }

                @Override
                public void bindClickViews(List<View> clickViews) {
                    // 模版广告：不需要绑定点击View
                }

                @Override
                public CustomizeVideo getCustomVideo() {
                    // 不做任何自渲染处理
                    return null;
                }
            };
            // Every pojo in the batch carries the single ecpm given to the constructor.
            pojo.ecpm = ecpm;
            pojoList.add(pojo);
        }
    }

    /**
     * Render results arrive through the listeners set in setupPojos, so that method must have run
     * first.
     */
    public void renderExpressAd() {
        for (TTNativeExpressAd ad : ads) {
            ad.render();
        }
    }

    /**
     * Receives one final outcome per round, plus per-ad click and show events tagged with the ad's
     * index.
     */
    public interface ActionDelegate {
        void onAdSuccess(List<YdNativePojo> pojos);

        void disposeError(YdError error);

        void onAdClicked(View view, int type, int index);

        void onAdShow(View view, int type, int index);
    }
}
