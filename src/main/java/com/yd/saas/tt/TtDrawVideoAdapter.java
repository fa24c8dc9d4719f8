/*
 * Loads vertical draw-style video feed ads through the TT ad SDK and hands them to the base
 * adapter as YdNativePojo items. handle() checks config, reports the request, initializes the SDK
 * through TTAdManagerHolder and builds an AdSlot. It then takes one of two paths, chosen by the
 * EXPRESS extra: express ads are turned into pojos and rendered by ExpressAdPojoHandler, while
 * non-express ads are wrapped in pojos whose views overlay a title, description and button. On
 * both paths the response time is measured from reqTime, and click and show events are reported to
 * ReportHelper before the listener is told. Failures go through disposeError, which turns a
 * YdError into an ErrorInfo for onFailed.
 */
package com.yd.saas.tt;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewDrawVideoAdapter;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TtDrawVideoAdapter extends AdViewDrawVideoAdapter {

    /**
     * Registers the adapter under its key only if the SDK class TTAdNative can be loaded; without
     * the SDK the ClassNotFoundException is logged and nothing is registered.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry) {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            adViewAdRegistry.registerClass("头条_12", TtDrawVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * Only logs the bidding outcome; no state changes.
     */
    @Override
    public void biddingResult(boolean isSuccess, int new_price, int key, int winnerSecondPrice) {
        Timber.d("biddingResult, isWinner: %s, price: %s, secondPrice: %s, advId: %s", isSuccess, new_price, key, winnerSecondPrice);

    }

    /**
     * Boot time taken when the request is sent; both load callbacks subtract it from the current
     * boot time to fill adSource.responseTime.
     */
    private long reqTime;

    @Override
    public void handle() {
        Timber.d("handle");
        // When config is not ready, returns before any request is reported and without telling the
        // listener.
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, adCount);
        reqTime = DeviceUtil.getBootTime();

        boolean isInitSuccess = TTAdManagerHolder.newInstance().init(activityRef.get(), adSource.app_id);
        if (!isInitSuccess) {
            disposeError(new YdError(-1, "TT not init."));
            return;
        }

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // A null manager skips disposeError and tells the listener directly that there is no fill,
        // so no ErrorInfo is built on this path.
        if (ttAdManager == null) {
            if (listener != null) {
                listener.onAdFailed(new YdError("no ad fill"));
            }
            return;
        }

        // Non-positive sizes fall back to 1080 by 1920; for example width 720 and height 0 give an
        // accepted image size of 720 by 1920.
        int imgWidth = width > 0 ? width : 1080;
        int imgHeight = height > 0 ? height : 1920;

        TTAdNative ttAdNative = ttAdManager.createAdNative(activityRef.get());

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSource.tagid)
                .setImageAcceptedSize(imgWidth, imgHeight)
                .setAdCount(adCount)
                .build();
        // Express loading is the default when the key is absent; only an explicit false in extras
        // selects the loadDrawFeedAd path below.
        boolean expressLoad = extras.containsKey(TtExtraKeys.EXPRESS) ? extras.getBoolean(TtExtraKeys.EXPRESS) : true;

        if (expressLoad) {
            ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    disposeError(new YdError(i, "loadExpressDrawFeedAd, onError, code: " + i + ", msg: " + s));
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    Timber.d("onNativeExpressAdLoad, ads size: %s", list == null ? "null" : list.size());
                    // Response time and the response report come before the empty check, so an
                    // empty or null result is still reported as a response before failing.
                    adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                    ReportHelper.getInstance().reportResponse(key, uuid, adSource);

                    // A null or empty list fails with code 110.
                    if (list == null || list.isEmpty()) {
                        disposeError(new YdError(110, "未能获取到广告信息"));
                        return;
                    }
                    // Uses the ad source price when positive, otherwise the bid floor; for example
                    // price 0 and bidfloor 50 give 50.
                    int realPrice = adSource.price > 0 ? adSource.price : adSource.bidfloor;
                    // The delegate routes the handler's click and show events to ReportHelper and
                    // the listener, passing along the handler's type value. Its disposeError must
                    // call TtDrawVideoAdapter.this explicitly, because an unqualified call inside
                    // this anonymous class would resolve to the delegate's own method and recurse.
                    ExpressAdPojoHandler adPojoHandler = new ExpressAdPojoHandler(list, realPrice, new ExpressAdPojoHandler.ActionDelegate() {
                        @Override
                        public void onAdClicked(View view, int position, int type) {
                            ReportHelper.getInstance().reportClick(key, uuid, adSource);
                            if (listener != null) {
                                listener.onAdClick(type);
                            }
                        }

                        @Override
                        public void onAdShow(View view, int position, int type) {
                            ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                            if (listener != null) {
                                listener.onAdShow(type);
                            }
                        }

                        @Override
                        public void onAdSuccess(List<YdNativePojo> nativePojos) {
                            onYdAdSuccess(nativePojos);
                        }


                        @Override
                        public void disposeError(YdError error) {
                            TtDrawVideoAdapter.this.disposeError(error);
                        }
                    });

                    adPojoHandler.setupPojos();
                    adPojoHandler.renderExpressAd();

                }
            });
            // Stops here so the non-express load is not also started.
            return;
        }

        ttAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                disposeError(new YdError(i, "loadDrawFeedAd onError, code: " + i + ", msg: " + s));
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ttDrawFeedAds) {
                Timber.d("onDrawFeedAdLoad, ads size: %s", ttDrawFeedAds == null ? "null" : ttDrawFeedAds.size());
                adSource.responseTime = DeviceUtil.getBootTime() - reqTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                if (ttDrawFeedAds == null || ttDrawFeedAds.isEmpty()) {
                    disposeError(new YdError(110, "未能获取到广告信息"));
                    return;
                }
                int realPrice = adSource.price > 0 ? adSource.price : adSource.bidfloor;

                List<YdNativePojo> pojos = new ArrayList<>();
                for (TTDrawFeedAd ad : ttDrawFeedAds) {
                    // indexOf returns the first matching position, so this index is the ad's
                    // position in the list as long as the list holds no equal entries twice.
                    int index = ttDrawFeedAds.indexOf(ad);

                    // Gives the SDK the current activity for app-download ads.
                    ad.setActivityForDownloadApp(getActivity());
                    ad.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
                        @Override
                        public void onClick() {//点击了广告，会回调此方法
                        }

                        @Override
                        public void onClickRetry() {
                        }
                    });

                    ad.setCanInterruptVideoPlay(true);

                    // Each pojo builds its view only when getAdView is called, creating a fresh
                    // FrameLayout each time; render and the bind methods do nothing because click
                    // handling is registered inside getAdView.
                    pojos.add(new YdNativePojo() {
                        @Override
                        public View getAdView() {
                            FrameLayout frameLayout = new FrameLayout(getActivity());
                            View adV = ad.getAdView();
                            // The SDK video view goes in at index 0 and fills the frame (-1 is
                            // match_parent), so the overlay added later sits on top of it.
                            frameLayout.addView(adV, 0, new FrameLayout.LayoutParams(-1, -1));
                            initAdViewAndAction(ad, frameLayout, index);
                            return frameLayout;
                        }

                        @Override
                        public void render() {
                        }

                        @Override
                        public void bindViewGroup(ViewGroup viewGroup) {

                        }

                        @Override
                        public void bindClickViews(List<View> list) {

                        }

                        @Override
                        public CustomizeVideo getCustomVideo() {
                            return null;
                        }
                    });
                }

                // All wrapped ads are delivered together in one success call.
                onYdAdSuccess(pojos);
            }
        });
    }

    /**
     * Inflates the overlay with the ad's title, description and button text, pins it to the
     * bottom-start corner with 10dp margins, and registers the whole frame with the SDK: the two
     * text views as click views and the button as the creative view. Every interaction callback
     * reports to ReportHelper and passes the ad's list index to the listener.
     */
    private void initAdViewAndAction(TTDrawFeedAd ad, FrameLayout frameLayout, int index) {
        View adl = LayoutInflater.from(getActivity()).inflate(R.layout.yd_saas_draw_video_item, null, false);
        TextView titleTv = adl.findViewById(R.id.tv_title);
        titleTv.setText(ad.getTitle());
        TextView descTv = adl.findViewById(R.id.tv_desc);
        descTv.setText(ad.getDescription());
        Button creativeBtn = adl.findViewById(R.id.button_creative);
        creativeBtn.setText(ad.getButtonText());

        int leftP = DeviceUtil.dip2px(10);
        int bottomP = DeviceUtil.dip2px(10);
        // -2 is wrap_content, so the overlay takes only the space its content needs.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-2, -2);
        flp.gravity = Gravity.BOTTOM | Gravity.START;
        flp.leftMargin = leftP;
        flp.bottomMargin = bottomP;
        frameLayout.addView(adl, flp);

        final List<View> textViewList = new ArrayList<>();
        textViewList.add(titleTv);
        textViewList.add(descTv);

        final List<View> btnViewList = new ArrayList<>();
        btnViewList.add(creativeBtn);

        // Normal clicks and creative-button clicks are reported the same way, both as a click with
        // the ad's index.
        ad.registerViewForInteraction(frameLayout, textViewList, btnViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                if (listener != null) {
                    listener.onAdClick(index);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                if (listener != null) {
                    listener.onAdClick(index);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                if (listener != null) {
                    listener.onAdShow(index);
                }
            }
        });
    }


    /**
     * Copies the ad source's advertiser id and tag id plus the error code and message into an
     * ErrorInfo, turning the numeric ids and code into strings, then passes it to onFailed.
     */
    @Override
    protected void disposeError(YdError ydError) {
        Timber.d("disposeError: %s", ydError.toString());
        ErrorInfo error = new ErrorInfo();
        error.adv_id = String.valueOf(adSource.adv_id);
        error.tagid = adSource.tagid;
        error.code = String.valueOf(ydError.getCode());
        error.msg = ydError.getMsg();
        onFailed(error);
    }

    /**
     * Unlike reportDisplay, nothing is reported here when the listener is null.
     */
    public void reportClick(int type) {
        if (listener != null) {
            listener.onAdClick(type);
            ReportHelper.getInstance().reportClick(key, uuid, adSource);
        }
    }

    public void reportDisplay(int type) {
        ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
        if (listener != null) {
            listener.onAdShow(type);
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
