/*
 * Drives one ad source's load result into the scheduling of the shared AdViewManager. handleAd
 * finds the class registered for the source's typeKey, builds it with its public no-argument
 * constructor, then runs setParameters and initAdapter in that order; a missing class or any
 * exception yields null. A subclass loads the ad in handle() and reports back through onSuccess or
 * onFailed. These pick one path by kind (SDK bid, API bid, bottom, C2S bid, quick model, plain
 * waterfall), update the manager's counters and flags, and call selectAdShow, returnBottomResult
 * or nextRequestSdkAd. The manager is held softly, so results arriving after it is collected are
 * dropped.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

import timber.log.Timber;

public abstract class AdViewAdapter {

    /**
     * Assigned in setParameters; its isBottomAd and isC2SBidAd flags and its adHierarchy decide
     * which path onSuccess and onFailed take.
     */
    public AdSource adSource;

    /**
     * AdViewManager的软引用
     */
    protected SoftReference<AdViewManager> adViewManagerReference;
    /**
     * Filled from the manager's isResultReturn by the banner and draw-video initAdapter.
     */
    protected boolean isResultReturn;
    /**
     * 是否sdk bid广告
     */
    protected boolean isSdkBidAd;
    protected boolean isApiBidAd;
    protected String key;
    protected String uuid;
    /**
     * Starts empty and is replaced in setParameters by the manager's bundle, but only when that
     * bundle holds at least one entry.
     */
    protected Bundle extras = new Bundle();
    /**
     * Set by subclasses in initAdapter; its AdViewShow marks this adapter as the one picked for
     * display.
     */
    public AdSelectShowListener mListener;
    /**
     * Set only by sdkBidTimeHandler; once it is true, later SDK bid results from this adapter are
     * ignored.
     */
    private boolean sdkBidAdTimeout = false;
    private boolean c2sBidAdTimeout = false;

    /**
     * 广告被选中准备展示时的回调
     */
    public interface AdSelectShowListener {
        void AdViewShow();
    }

    /**
     * Returns null when no class is registered for the source's typeKey.
     */
    private static AdViewAdapter createAdViewAdapter(Context context, AdViewManager adViewManager,
                                                     AdSource adSource) {
        AdViewAdapter adapter = null;
        Class<? extends AdViewAdapter> adapterClass = AdViewAdRegistry.getInstance()
                .adapterClassForAdType(adSource.typeKey);
        if (adapterClass != null) {
            adapter = createInstance(context, adapterClass, adViewManager, adSource);
        }
        return adapter;
    }

    /**
     * 是否已被选中展示
     */
    protected boolean isSelectShowAd = false;
    /**
     * 是否请求超时
     */
    protected boolean isTimeout;
    /**
     * Held weakly so the adapter does not keep an Activity alive; getActivity returns null once
     * the Activity is gone.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * 上下文
     */
    protected Context contextReference;
    /**
     * sdk bid 请求超时
     */
    protected Handler sdkBidTimeHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread for any message it receives. It marks the SDK bid as returned
        // and timed out, then asks the manager to choose among the results that have arrived.
        // onSuccess and onFailed clear pending messages for SDK bid adapters, so a result that
        // comes first cancels the timeout.
        @Override
        public void handleMessage(Message msg) {
            AdViewManager adViewManager = adViewManagerReference.get();
            if (adViewManager != null) {
                Timber.d("YdSDK-Adapte sdkBidTimeHandler");
                adViewManager.sdkBidReturn = true;
                sdkBidAdTimeout = true;
                adViewManager.selectAdShow();
            }
        }
    };

    private static AdViewAdapter createInstance(Context context, Class<? extends AdViewAdapter> adViewAdapterClass,
                                                AdViewManager adViewManager, AdSource data) {
        AdViewAdapter adViewAdapter = null;
        try {
            // getConstructor finds only a public no-argument constructor; a registered class
            // without one throws here, and the caller gets null back.
            adViewAdapter = adViewAdapterClass.getConstructor().newInstance();
            // setParameters must come first, because initAdapter overrides read the manager
            // through adViewManagerReference.
            adViewAdapter.setParameters(adViewManager, data);
            adViewAdapter.initAdapter(context, adViewManager, data);
        } catch (Exception e) {
            // Failures in construction, setParameters or initAdapter all end here, so callers only
            // ever see a null adapter.
            Timber.e(e);
            adViewAdapter = null;
        }
        return adViewAdapter;
    }

    public static AdViewAdapter handleAd(Context context, AdViewManager manager, AdSource source) {
        return createAdViewAdapter(context, manager, source);
    }

    protected void setParameters(AdViewManager adViewManager, AdSource data) {
        adViewManagerReference = new SoftReference<>(adViewManager);
        this.adSource = data;
        Bundle bundle = adViewManager.getExtras();
        if (bundle != null && bundle.size() > 0) {
            extras = bundle;
        }
    }

    /**
     * 如果各个三方广告做了相同操作，这里进行覆写。
     * 如果三方广告处理代码不同，则子类集成AdViewAdapter后直接进行初始化
     */
    protected void initAdapter(Context context, AdViewManager adViewManager, AdSource data) {

    }

    public abstract void handle();

    public void onFailed(ErrorInfo errorInfo) {
        if (isSdkBidAd) {
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.removeCallbacksAndMessages(null);
            }
        }
        // If the manager has been collected, the failure is dropped without any report.
        AdViewManager adViewManager = adViewManagerReference.get();
        if (adViewManager != null) {
            // Without an ad source no path can be chosen, so the publisher's interface is told
            // directly.
            if (adSource == null) {
                YdError ydError = new YdError(0, "adSource == null");
                adViewManager.adViewAdInterface.onAdFailed(ydError);
                return;
            }
            Timber.d(adSource.typeKey + "广告加载失败:" + errorInfo.code + "___" + errorInfo.msg);

            if (isApiBidAd) {
                Timber.d("isApiBidAd: %s", isApiBidAd);
            }
            if (isSdkBidAd) {
                Timber.d("isS2SBidAd: %s", isSdkBidAd);
            }
            if (adSource.isC2SBidAd) {
                Timber.d("isC2SBidAd: %s", adSource.isC2SBidAd);
            }
            // A failure from the adapter already chosen for display goes straight to the publisher
            // instead of back into scheduling. That adapter is found by matching this hash code
            // with the manager's current adapter. Without an adViewAdInterface the failure falls
            // through to the normal paths.
            if (isSelectShowAd && adViewManager.adViewAdapter != null) {
                if (hashCode() == adViewManager.adViewAdapter.hashCode()) {
                    if (adViewManager.adViewAdInterface != null) {
                        YdError ydError = new YdError(errorInfo.code + "__" + errorInfo.msg);
                        adViewManager.adViewAdInterface.onAdFailed(ydError);
                        return;
                    }
                }
            }
            // 向adManager传入错误信息
            adViewManager.setErrInfo(errorInfo);
            // The error was recorded before branching, so the manager keeps it even when the
            // result is then ignored as timed out or stale.
            if (isSdkBidAd) {
                Timber.d("sdk bid失败");
                if (sdkBidAdTimeout) {
                    Timber.d("SdkBidAdTimeOut");
                    return;
                }
                // sdkBidReturn makes only the first sdk bid result trigger selection.
                if (adViewManager != null && adViewManager.adSaasPlace != null && !adViewManager.sdkBidReturn) {
                    adViewManager.sdkBidReturn = true;
                    adViewManager.selectAdShow();
                    return;
                }
            } else if (isApiBidAd) {
                Timber.d("api bid失败");
                // As with SDK bids, apiBidRetrun lets only the first API bid result trigger
                // selection; without an adSaasPlace nothing is selected.
                if (adViewManager != null && adViewManager.adSaasPlace != null && !adViewManager.apiBidRetrun) {
                    adViewManager.apiBidRetrun = true;
                    adViewManager.selectAdShow();
                    return;
                }
            } else if (adSource.isBottomAd) {
                // Bottom ads are only counted here; returnBottomResult decides whether enough
                // bottom results are in.
                adViewManager.bottomFailNum++;
                adViewManager.returnBottomResult();
            } else if (adSource.isC2SBidAd) {
                Timber.d("c2s bid失败");
                if (c2sBidAdTimeout) {
                    Timber.d("C2SBidAdTimeOut");
                    return;
                }
                adViewManager.c2sBidFailNum++;
                adViewManager.setS2SFailAds(adSource, this);
                //用已回传的+失败的 = C2S请求了的个数，则C2S请求完成

                Timber.d("c2s成功数量: %s///c2s失败数量: %s", adViewManager.c2sBidFinishNum, adViewManager.c2sBidFailNum);
                // Example: with c2sSumNum 3, two earlier successes and this failure give 1 + 2 =
                // 3, so C2S is marked done and selection runs. The test is exact equality, so a
                // count that passes c2sSumNum never matches again.
                if ((adViewManager.c2sBidFailNum + adViewManager.c2sBidFinishNum == adSource.c2sSumNum)) {
                    Timber.d("本次请失败，C2S请求全部完成");
                    adViewManager.isC2SAdDone = true;
                    adViewManager.selectAdShow();
                    return;
                }
            } else {
                // In quick model, quickModelResultKey records the layers that already have a
                // result. Only the first result for a layer moves on through nextRequestSdkAd, and
                // later failures for that layer are ignored. Nothing happens if the map is null.
                if (adViewManager.adSaasPlace != null && adViewManager.adSaasPlace.isOpenQuickModel) {
                    if (adViewManager.quickModelResultKey != null &&
                            adViewManager.quickModelResultKey.get(adSource.adHierarchy) == null) {
                        adViewManager.quickModelResultKey.put(adSource.adHierarchy, adSource.adHierarchy);
                        adViewManager.nextRequestSdkAd();
                    }
                } else {//普通瀑布流
                    //广告回来了，判断一下当前层级和广告所在层级是否相同,如果不同，直接返回
                    if (adSource.adHierarchy != adViewManager.nowNum) {
                        Timber.d("onFailed time out: %s/%s", adSource.adHierarchy, adViewManager.nowNum);
                        return;
                    }
                    // Only failures from the current layer reach this count; results from other
                    // layers returned just above.
                    adViewManager.failNum++;
                    // 本次请求其中一个Adapter运行完成
                    Timber.d("onFailed，Adapter请求失败回调, 失败数量: %s, 成功数量: %s, Adapter需要请求个数: %s",
                            adViewManager.failNum, adViewManager.finishNum, adSource.sumNum);
                    // 当前层所有adapter均请求失败，判断是否请求下一层
                    if (adViewManager.failNum == adSource.sumNum) {
                        Timber.d("onFailed，本层请求失败，判断是否有下一层开始请求");
                        if (adViewManager.isCallback) {
                            Timber.d("onFailed，本层请求失败，有其他广告展示，停止请求");
                            return;
                        }
                        adViewManager.nextRequestSdkAd();
                    } else if (adViewManager.failNum + adViewManager.finishNum == adSource.sumNum) {
                        Timber.d("本次请失败，当前层请求全部完成，有填充，选择单价高的展示");
                        adViewManager.isWaterfallDone = true;
                        adViewManager.selectAdShow();
                    }
                }

            }

        }


    }

    public void onSuccess() {
        if (isSdkBidAd) {
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.removeCallbacksAndMessages(null);
            }
        }
        Timber.d("广告加载成功:%s", adSource.typeKey);
        if (isApiBidAd) {
            Timber.d("isApiBidAd:%s", isApiBidAd);
        }
        if (isSdkBidAd) {
            Timber.d("isS2SBidAd:%s", isSdkBidAd);
        }
        if (adSource.isC2SBidAd) {
            Timber.d("isC2SBidAd:%s", adSource.isC2SBidAd);
        }
        // If the manager has been collected, the success is dropped.
        AdViewManager adViewManager = adViewManagerReference.get();
        if (adViewManager != null) {
            if (adSource == null) {
                YdError ydError = new YdError(0, "adSource == null");
                adViewManager.adViewAdInterface.onAdFailed(ydError);
                return;
            }

            // 当前adapter对应的平台是bidding广告，并且本次请求还未回传
            if (isSdkBidAd) {
                // Every SDK bid success returns in this branch without touching the waterfall
                // counters. It is stored only while sdkBidReturn is unset, so a success that
                // follows an earlier failure or a timeout is discarded.
                if (sdkBidAdTimeout) {
                    Timber.d("onSuccess SdkBidAdTimeOut");
                    return;
                }
                if (!adViewManager.sdkBidReturn) {
                    adViewManager.sdkBidReturn = true;
                    adViewManager.setSuccessAds(adSource, this);
                    adViewManager.selectAdShow();
                }
                return;
            } else if (isApiBidAd) {
                // API bid successes follow the same first-result rule through apiBidRetrun.
                if (!adViewManager.apiBidRetrun) {
                    adViewManager.apiBidRetrun = true;
                    adViewManager.setSuccessAds(adSource, this);
                    adViewManager.selectAdShow();
                }
                return;
            } else if (adSource.isBottomAd) {
                // Counted and stored apart from the waterfall, so that returnBottomResult can
                // evaluate the bottom results.
                adViewManager.bottomFinishNum++;
                adViewManager.setBottomSuccessAds(adSource, this);
                adViewManager.returnBottomResult();
            } else if (adSource.isC2SBidAd) {
                Timber.d("c2s bid return");
                if (c2sBidAdTimeout) {
                    Timber.d("onSuccess SdkBidAdTimeOut");
                    return;
                }
                // This uses the same completion test as onFailed: with c2sSumNum 2, one earlier
                // failure plus this success gives 1 + 1 = 2.
                adViewManager.c2sBidFinishNum++;
                adViewManager.setS2SSuccessAds(adSource, this);
                //用已回传的+失败的 = C2S请求了的个数，则C2S请求完成

                Timber.d("c2s成功数量: %s, c2s失败数量: %s, adSource.c2sSumNum:%s",
                        adViewManager.c2sBidFinishNum, adViewManager.c2sBidFailNum, adSource.c2sSumNum);
                if ((adViewManager.c2sBidFailNum + adViewManager.c2sBidFinishNum == adSource.c2sSumNum)) {
                    Timber.d("本次请成功，C2S请求全部完成");
                    adViewManager.isC2SAdDone = true;
                    adViewManager.selectAdShow();
                    return;
                }
            } else {
                // 开启了快速模型
                if (adViewManager.adSaasPlace != null && adViewManager.adSaasPlace.isOpenQuickModel) {
                    // A quick-model success marks its layer as resolved and selects at once,
                    // without waiting for the rest of the layer.
                    adViewManager.quickModelResultKey.put(adSource.adHierarchy, adSource.adHierarchy);
                    adViewManager.setSuccessAds(adSource, this);
                    adViewManager.isWaterfallDone = true;
                    adViewManager.selectAdShow();
                } else {//普通瀑布流
                    //广告回来了，判断一下当前层级和广告所在层级是否相同,如果不同，直接置为可以展示
                    if (adSource.adHierarchy != adViewManager.nowNum) {
                        Timber.d("onSuccess 本次回调广告所在层数:%s", adSource.adHierarchy);
                        Timber.d("onSuccess 当前层数:%s", adViewManager.nowNum);
                        Timber.d("onSuccess 不属于当前层");
                        adViewManager.setSuccessAds(adSource, this);
                        adViewManager.isWaterfallDone = true;
                        adViewManager.selectAdShow();
                        return;
                    }
                    // Counted only for the current layer, where it joins failNum in the completion
                    // test below.
                    adViewManager.finishNum++;
                    adViewManager.setSuccessAds(adSource, this);
                    Timber.d("onSuccess,成功数量:%s", adViewManager.finishNum);
                    Timber.d("onSuccess,请求成功,失败数量:%s", adViewManager.failNum);

                    // 当前层所有adapter请求完成，选择广告展示
                    if (adViewManager.failNum + adViewManager.finishNum == adSource.sumNum) {
                        Timber.d("请成功，当前层请求全部完成，有填充，选择单价高的展示");
                        adViewManager.isWaterfallDone = true;
                        adViewManager.selectAdShow();
                    }
                }
            }
        }
    }

    /**
     * Lifecycle hooks that do nothing here; subclasses may override them.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * Here it only clears the timeout flag that requestTimeout sets.
     */
    public void destroy() {
        isTimeout = false;
    }

    public void requestTimeout() {
        isTimeout = true;
    }

    /**
     * Null when no Activity was kept or when it has been collected.
     */
    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * 竞价结果
     * @param isWin
     * @param platform
     * @param price
     * @param remoteBidPrice
     */
    public abstract void biddingResult(boolean isWin, int platform, int price, int remoteBidPrice);
}
