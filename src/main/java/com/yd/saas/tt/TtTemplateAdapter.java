/*
 * Requests native express ads from the ad SDK and passes their views to the base template adapter.
 * handle() checks the config, reports the request, initializes the SDK through TTAdManagerHolder,
 * builds an AdSlot from the pixel size and the extras, and asks for adCount ads. When they load,
 * each ad goes into adList and its view into viewList at the same index. Listeners are bound to
 * that index, each ad is rendered, and then onYdAdSuccess receives the view list. Load and init
 * errors go through disposeError to onFailed, and destroy() releases every ad held in adList.
 */
package com.yd.saas.tt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TtTemplateAdapter extends AdViewTemplateAdapter {
    /**
     * Boot time taken after SDK init. It is subtracted on load to give adSource.responseTime.
     */
    private long reqTime;
    /**
     * The two lists run in parallel: index i in both refers to the same ad, and the listeners
     * bound to an ad keep that index to look up its view.
     */
    private List<View> viewList;
    private List<TTNativeExpressAd> adList;
    private boolean mHasShowDownloadActive = false;
    /**
     * A single flag shared by every ad of this adapter. Display is therefore reported and passed
     * to the listener only for the first onAdShow among all loaded ads.
     */
    private boolean isShow = false;

    /**
     * The adapter is registered only when the SDK class can be loaded. Otherwise the error is
     * logged and the registry is left unchanged.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            registry.registerClass("\u5934\u6761_10", TtTemplateAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * Bidding results are only logged and do not change any state.
     */
    @Override
    public void biddingResult(boolean isWinner, int price, int secondPrice, int advId) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWinner, price, secondPrice, advId);
    }

    @Override
    public void resume() {
    }

    @Override
    public void handle() {
        Timber.d("handle");
        // Both lists are recreated on every handle() and before the config check. Later callbacks
        // and destroy() then see empty lists rather than null, even when the request stops early.
        viewList = new ArrayList<>();
        adList = new ArrayList<>();
        if (!isConfigDataReady()) {
            return;
        }

        // The request is reported before SDK init, so it is reported even when init or the manager
        // check below fails.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        // Init uses the application context and the source's app_id. A false result ends the
        // request through disposeError.
        boolean isInit = TTAdManagerHolder.newInstance().init(activityRef.get().getApplication()
                .getApplicationContext(), adSource.app_id);
        if (!isInit) {
            disposeError(new YdError("TtTemplateAdapter not init."));
            return;
        }
        // The timer starts after init succeeds, so SDK init time is not part of responseTime.
        reqTime = DeviceUtil.getBootTime();
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // This path calls listener.onAdFailed directly, so it skips disposeError and onFailed.
        if (ttAdManager == null) {
            Timber.d("TT: ttAdManager is null");
            if (listener != null) {
                listener.onAdFailed(new YdError("no ad fill"));
            }
            return;
        }
        // An unset or negative width falls back to 640 px.
        if (width <= 0) {
            width = 640;
        }
        if (height <= 0) {
            height = 0;
        }
        // The image accepted size comes from the extras and defaults to 640 x 320 when a key is
        // absent.
        int acceptWidth = extras.containsKey("image_accepted_width") ?
                extras.getInt("image_accepted_width") : 640;
        int acceptHeight = extras.containsKey("image_accepted_height") ?
                extras.getInt("image_accepted_height") : 320;
        // Deep links are supported unless the extras explicitly hold false for this key.
        boolean supportDeepLink = !extras.containsKey("support_deep_link")
                || extras.getBoolean("support_deep_link");

        String mediaAdExtra = null;
        if (extras.containsKey("media_extra")) {
            mediaAdExtra = extras.getString("media_extra");
        }
        final Context context = activityRef.get();

        // The width is converted to dp and raised to at least 375. For example, 640 px at density
        // 2.0 gives 320 dp, which becomes 375, while 1080 px at density 2.0 gives 540 dp, which is
        // kept.
        float dpWidth = TtUtils.px2dp(context, width);
        if (dpWidth < 375) {
            dpWidth = 375;
        }
        // No minimum is applied to the height: a height of 0 px converts to 0 dp.
        float dpHeight = TtUtils.px2dp(context, height);
        Timber.i("Tt template size in dp: %s, %s", dpWidth, dpHeight);
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                .setSupportDeepLink(supportDeepLink)
                .setExpressViewAcceptedSize(dpWidth, dpHeight) //关键的设置
                .setImageAcceptedSize(acceptWidth, acceptHeight)
                .setAdCount(adCount);
        // The media extra is attached only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(mediaAdExtra)) {
            builder.setMediaExtra(mediaAdExtra);
        }
        // The result arrives through the callbacks below. SDK errors are mapped to YdError with
        // the SDK's code and message.
        ttAdNative.loadNativeExpressAd(builder.build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        disposeError(new YdError(code, message));
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty or null result is reported as a failure, so the caller is not
                        // left waiting.
                        if (ads == null || ads.isEmpty()) {
                            Timber.d("onNativeExpressAdLoad ads is null");
                            disposeError(new YdError("no ad fill"));
                            return;
                        }
                        // Measured from reqTime. Only successful loads set responseTime and report
                        // a response.
                        adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                        Timber.d("onNativeExpressAdLoad ads size is %s", ads.size());
                        ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                        // Each ad is added to both lists before its listeners are bound, so the
                        // captured index always points at that ad's view. render() is called only
                        // after the listeners are attached.
                        for (int i = 0; i < ads.size(); i++) {
                            TTNativeExpressAd ad = ads.get(i);
                            adList.add(ad);
                            viewList.add(ad.getExpressAdView());
                            bindAdListener(i, ad);
                            ad.render();
                        }
                        // The whole view list is handed over at once, in the order the SDK
                        // returned the ads.
                        onYdAdSuccess(viewList);
                    }
                });
    }

    @Override
    public void destroy() {
        // adList is null only if handle() never ran.
        if (adList != null) {
            for (TTNativeExpressAd ad : adList) {
                ad.destroy();
            }
        }
    }

    /**
     * Converts a YdError into the ErrorInfo expected by onFailed. The numeric code and adv_id are
     * turned into strings, and the tagid is copied from the ad source.
     */
    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", error.toString());
        ErrorInfo info = new ErrorInfo();
        info.adv_id = String.valueOf(adSource.adv_id);
        info.tagid = adSource.tagid;
        info.code = String.valueOf(error.getCode());
        info.msg = error.getMsg();
        onFailed(info);
    }

    /**
     * index is the ad's position in adList and viewList. The dislike callback takes the current
     * activity.
     */
    private void bindAdListener(final int index, TTNativeExpressAd ad) {
        ad.setDislikeCallback(activityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Timber.d("dislike on show");
            }

            // Choosing a dislike reason closes the ad: the listener gets the view stored at this
            // ad's index.
            @Override
            public void onSelected(int position, String s, boolean b) {
                Timber.d("dislike on selected, select index: %s, str: %s, b: %s", position, s, b);
                if (listener != null) {
                    listener.onClosed(viewList.get(index));
                }
            }

            @Override
            public void onCancel() {
                Timber.d("dislike on cancel");
            }
        });

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Timber.d("onAdClicked");
                if (listener != null) {
                    listener.onAdClick(index, "");
                    ReportHelper.getInstance().reportClick(key, uuid, adSource);
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                Timber.d("onAdShow");
                // Because the flag is checked and set before reporting, repeated show callbacks
                // from any ad in this batch report nothing more.
                if (!isShow) {
                    isShow = true;
                    ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                    if (listener != null) {
                        listener.onAdShow(index);
                    }
                }
            }

            // A render failure is only logged. It does not reach disposeError or the listener.
            @Override
            public void onRenderFail(View view, String s, int i) {
                Timber.d("onRenderFail, msg: %s, code: %s", s, i);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Timber.d("onRenderSuccess, width: %s, height: %s", width, height);
            }
        });

        //下载模式，必须调用.setDownloadListener进行监听
        if (ad.getInteractionType() == 4) {
            // The download callbacks only log, apart from raising mHasShowDownloadActive the first
            // time a download becomes active.
            ad.setDownloadListener(
                    new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Timber.d("onIdle");
                        }

                        @Override
                        public void onDownloadActive(long total, long current, String filename, String appName) {
                            Timber.d("onDownloadActive, totalBytes: %s, currentBytes: %s, fileName: %s, appName: %s", total, current, filename, appName);
                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long total, long current, String filename, String appName) {
                            Timber.d("onDownloadPaused, totalBytes: %s, currentBytes: %s, fileName: %s, appName: %s", total, current, filename, appName);
                        }

                        @Override
                        public void onDownloadFailed(long total, long current, String filename, String appName) {
                            Timber.d("onDownloadFailed, totalBytes: %s, currentBytes: %s, fileName: %s, appName: %s", total, current, filename, appName);
                        }

                        @Override
                        public void onInstalled(String filename, String appName) {
                            Timber.d("onInstalled, fileName: %s, appName: %s", filename, appName);
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String filename, String appName) {
                            Timber.d("onDownloadFinished, totalBytes: %s, fileName: %s, appName: %s", totalBytes, filename, appName);
                        }
                    });
        }
    }
}
