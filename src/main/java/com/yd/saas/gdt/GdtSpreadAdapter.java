/*
 * Fetches a splash ad through the SDK's SplashAD without showing it, then shows it inside a
 * container that the base class supplies once loading finishes. handle() checks the config,
 * reports the request, initialises the SDK and builds SplashAD either with a bid token (SDK
 * bidding, with a timeout message scheduled) or without one. The inner listener reports response,
 * display and click, forwards close, and sends every failure through disposeError to onFailed.
 * When skip is "A", a layout listener walks the shown ad's view tree and hides the row that holds
 * the skip text, while biddingResult forwards client-side bid outcomes to the SDK.
 */
package com.yd.saas.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class GdtSpreadAdapter extends AdViewSpreadAdapter {
    private SplashAD splashAD;
    private long reqTime;

    /**
     * Registers the adapter under its key only when the SplashAD class can be loaded, so without
     * the SDK on the classpath the key stays unregistered and the failure is only logged.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.qq.e.ads.splash.SplashAD");
            registry.registerClass("广点通_7", GdtSpreadAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void handle() {
        Timber.d("handle");
        if (!isConfigDataReady()) {
            return;
        }
        // The request is reported before the context and activity checks, so it is counted even
        // when no activity exists and nothing is fetched.
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);

        Context context = getContext();
        Activity activity = getActivity();
        if (context == null || activity == null) {
            return;
        }
        GDTManagerHolder.init(context, adSource.app_id);
        // Boot-time baseline; onADLoaded subtracts it to get responseTime.
        reqTime = DeviceUtil.getBootTime();


        if (adSource.isSDKBidAd) {
            isSdkBidAd = true;
            // Message 0 is scheduled after adSource.timeout, so the bid timeout starts before the
            // SDK request is made.
            if (sdkBidTimeHandler != null) {
                sdkBidTimeHandler.sendEmptyMessageDelayed(0, adSource.timeout);
            }
            splashAD = new SplashAD(activity, adSource.tagid, new GdtSplashADListener(), 5000,
                    adSource.token);
        } else {

            splashAD = new SplashAD(activity, adSource.tagid, new GdtSplashADListener());
        }
        // Loads without displaying; display happens later in onADLoaded through showAd on the
        // container from setAdView.
        splashAD.fetchAdOnly();

    }

    @Override
    public void biddingResult(boolean isWinner, int price, int secondPrice, int advId) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isWinner, price, secondPrice, advId);
        // Win and loss notices are sent only for client-side bidding sources whose SplashAD still
        // exists, so after destroy this is a no-op.
        if (adSource == null || !adSource.isC2SBidAd || splashAD == null) {
            return;
        }
        if (isWinner) {
            splashAD.sendWinNotification(price);
        } else {
            // The loss reason string depends on advId, for example advId 5 or 950 gives "3", advId
            // 2 gives "1", and advId 7 gives "2".
            if (advId == 5 || advId >= 900) {
                splashAD.sendLossNotification(price, 1, "3");
            } else if (advId == 2) {
                splashAD.sendLossNotification(price, 1, "1");
            } else {
                splashAD.sendLossNotification(price, 1, "2");
            }
        }
    }


    @Override
    public void requestTimeout() {
        // The base timeout handling runs first, then the timeout goes down the same failure path
        // as an SDK no-ad error.
        super.requestTimeout();
        disposeError(new YdError("拉取广告时间超时"));
    }

    /**
     * Shared by requestTimeout and onNoAD; builds an ErrorInfo tagged with the source's adv_id and
     * tagid so the failure report names the source.
     */
    @Override
    protected void disposeError(YdError error) {
        Timber.d("disposeError: %s", error.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.adv_id = String.valueOf(adSource.adv_id);
        errorInfo.tagid = adSource.tagid;
        errorInfo.code = String.valueOf(error.getCode());
        errorInfo.msg = error.getMsg();
        onFailed(errorInfo);
    }

    /**
     * Receives the SDK's splash callbacks and links them to the adapter's listener, reports and
     * bid price fields.
     */
    class GdtSplashADListener implements SplashADListener {

        @Override
        public void onADPresent() {
            Timber.d("onADPresent");
            if (listener != null) {
                listener.onAdDisplay(adSource);
            }
            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        }

        @Override
        public void onADClicked() {
            Timber.d("onADClicked");
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
            // The click is reported first, then passed to the base class with an empty string.
            onYdAdClick("");
        }

        @Override
        public void onADDismissed() {
            Timber.d("onADDismissed");
            if (listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            Timber.d("onADTick: %s", millisUntilFinished);
        }

        @Override
        public void onADExposure() {
            Timber.d("onADExposure");
        }

        @Override
        public void onNoAD(AdError error) {
            Timber.d("onNoAD: %s_%s", error.getErrorCode(), error.getErrorMsg());

            disposeError(new YdError(error.getErrorCode(), error.getErrorMsg()));
        }

        @Override
        public void onADLoaded(long deadline) {
            // Time from the reqTime set in handle() to this load callback, e.g. 1200 at request
            // and 1650 now gives 450.
            adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
            Timber.d("onADLoaded:%s", deadline);
            if (adSource != null && splashAD != null) {
                // Under SDK bidding the floor is handed to the SDK; under client-side bidding
                // price is replaced with the SDK's eCPM, which the later bid comparison uses.
                if (isSdkBidAd) {
                    splashAD.setBidECPM(adSource.bidfloor);
                }
                if (adSource.isC2SBidAd) {
                    adSource.price = splashAD.getECPM();
                }
            }


            ReportHelper.getInstance().reportResponse(key, uuid, adSource);
            // No view of its own is supplied; the base class hands back the container to show in.
            setAdView(null, new AdViewLoadListener() {
                @Override
                public void AdViewLoad(ViewGroup adView) {
                    // deadline is compared with elapsedRealtime, so an ad whose deadline has
                    // already passed when the container arrives is never shown.
                    if (SystemClock.elapsedRealtime() >= deadline) {
                        return;
                    }
                    if (splashAD != null && adView != null) {
                        splashAD.showAd(adView);
                        if (adSource.skip.equals("A")) {
                            hideJumpView(adView);
                        }
                    }
                }
            });

        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the reference makes later biddingResult calls and show callbacks do nothing.
        splashAD = null;
    }

    /**
     * 隐藏广点通跳过按钮
     */
    private void hideJumpView(final ViewGroup adView) {
        // The listener stays registered across layouts until the skip row is found, because the
        // button may appear only after later layout passes; a failed removal is only logged.
        final ViewTreeObserver vto = adView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (startHideGTDJumpView(adView)) {
                    try {
                        vto.removeOnGlobalLayoutListener(this);
                    } catch (Throwable t) {
                        Timber.e(t);
                    }
                }
            }
        });
    }

    /**
     * 遍历子view
     */
    private boolean startHideGTDJumpView(View view) {
        // Depth-first search: each child is tested before its own subtree, and the walk stops at
        // the first match; any exception is logged and counts as not found.
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childAt = viewGroup.getChildAt(i);
                    boolean b = checkGDTJumpView(childAt);
                    if (b) {
                        return true;
                    }
                    boolean gdtJumpView = startHideGTDJumpView(childAt);
                    if (gdtJumpView) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * 隐藏广点通view
     */
    private boolean checkGDTJumpView(final View view) {
        // A match is a LinearLayout with a direct TextView child whose text contains "跳过"; the
        // whole LinearLayout is made INVISIBLE, so it keeps its space in the layout.
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View childView = linearLayout.getChildAt(i);
                if (childView instanceof TextView) {
                    TextView jumpView = (TextView) childView;
                    CharSequence text = jumpView.getText();
                    if (text != null) {
                        String message = text.toString();
                        if (message.contains("跳过")) {
                            // View changes must run on the main thread, so off it the change is
                            // posted; true is returned right away even though the posted change
                            // has not yet run.
                            if (Looper.getMainLooper() == Looper.myLooper()) {
                                view.setVisibility(View.INVISIBLE);
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        view.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }
}
