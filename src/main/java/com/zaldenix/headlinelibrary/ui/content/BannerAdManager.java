/*
 * Shows one banner ad inside a container that the ActionDelegate supplies, and switches it between
 * an in-house picture ad, a Youdao native ad and no ad. start posts the first message to
 * mAdChanger, which repeats on its own; each tick checks whether ads are allowed and, if so, asks
 * the delegate for ad info, and the delegate answers through onBannerAdInfoLoaded or
 * onLoadBannerFailed. Types web, ads1 and ads5 load their picture with Glide, while any other type
 * and any failure fall back to Youdao, which mBannerRefresher reloads after each picture it shows.
 * mBannerAdState is shared by all these paths and decides both whether a switch happens and
 * whether a pending refresh does anything. Both Handlers bind to the Looper of the thread that
 * builds this object, and destroy must run to stop them.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaldenix.ad.adblocker.AdBlocker;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.sdk.data.iyu.IyuAdClickEvent;
import com.zaldenix.sdk.data.iyu.IyuNativeAdInfo;
import com.youdao.sdk.nativeads.ImageService;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.YouDaoNative;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 底部Banner的广告管理，全权负责管理所有iyuba广告(ads1, ads5)，关闭广告，以及展示有道广告
 */
public class BannerAdManager {
    /**
     * banner的广告显示状态
     * 0: 不显示广告/点击关闭广告
     * 1: 展示ads1, 或ads5广告
     * 2: 上面所有广告都加载失败，展示有道广告
     */
    private int mBannerAdState = 0;
    /**
     * Default of 10 s, replaced on every onBannerAdInfoLoaded and used only as the delay before
     * the next Youdao refresh once a Youdao picture is shown.
     */
    private long mBannerRefreshInterval = 10 * 1000L;

    /**
     * Built on the first Youdao request made after privacy approval, then reused for later
     * requests and released in destroy.
     */
    private YouDaoNative mYouDaoNative;

    /**
     * Both views are null whenever no banner is attached; removeBanner clears them together, and
     * isBannerEmpty treats either being null as empty.
     */
    RelativeLayout mAdView;
    ImageView mAdIv;

    private final ActionDelegate mDelegate;

    public BannerAdManager(ActionDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Each call starts its own self-repeating message chain, so call it once between construction
     * and destroy; the first checkAd runs on the next Looper pass, not inside this call.
     */
    public void start() {
        mAdChanger.sendEmptyMessage(0);
    }

    public void destroy() {
        // Clearing every message of both handlers ends the ad-info loop and any pending Youdao
        // refresh, but the banner view is left in the container.
        mAdChanger.removeCallbacksAndMessages(null);
        mBannerRefresher.removeCallbacksAndMessages(null);

        if (mYouDaoNative != null) {
            mYouDaoNative.destroy();
        }
    }

    /**
     * 加载广告信息失败，
     * 直接使用有道广告
     */
    public void onLoadBannerFailed() {
        Timber.w("load banner failed!");

        //只有当前不是有道广告时，才切换
        if (mBannerAdState != 2) {
            setToYoudao();
        } else {
            Timber.i("already show youdao banner ad.");
        }
    }

    public void onBannerAdInfoLoaded(ComplexAdInfo adInfo) {
        Timber.i("mBannerAdState : %s while on banner info load", mBannerAdState);

        int interval;
        try {
            interval = Integer.parseInt(adInfo.classNumber);
        } catch (Exception exception) {
            Timber.e(exception);

            interval = 0;
        }
        // Zero, negative or unparsable values fall back to 10 s: classNumber "15" gives 15000 ms,
        // while "0", "-3" or "abc" give 10000 ms.
        if (interval <= 0) {
            interval = 10;
        }
        mBannerRefreshInterval = interval * 1000;
        Timber.i("banner refresh interval: %s ms", mBannerRefreshInterval);

        //0: web, 1: ads5, 2: ads1, 3: youdao
        int fixType;
        // A null type would throw NullPointerException here, because a switch on a String
        // dereferences it.
        switch (adInfo.type) {
            case "web":
                fixType = 0;
                break;

            case "ads1":
                fixType = 2;
                break;

            case "ads5":
                fixType = 1;
                break;

            case "youdao":
                fixType = 3;
                break;

            default:
                fixType = -1;
        }

        // Only web, ads1 and ads5 take the picture path; "youdao" and any unknown type (-1) both
        // go to Youdao.
        if (fixType == 2
                || fixType == 1
                || fixType == 0) {
            setToZaldenix(adInfo);
        } else {
            setToYoudao();
        }
    }

    /**
     * 设置Banner的展示为iyuba广告
     * @param adInfo 只有iyuba广告才有ComplexAdInfo数据
     */
    private void setToZaldenix(ComplexAdInfo adInfo) {
        // Stops any pending Youdao refresh so it cannot overwrite the zaldenix picture.
        mBannerRefresher.removeMessages(0);
        // The state is set before the picture arrives, so a Glide failure can still reach
        // setToYoudao, which acts only when the state is not already 2.
        mBannerAdState = 1;

        // Glide needs a live mAdIv as its target, so a banner that was closed, or never built, is
        // inflated first.
        if (isBannerEmpty()) {
            initBanner();
        }

        Glide.with(mDelegate.getContext())
                .load(adInfo.picUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Timber.e("loading zaldenix ad picture failed!");
                        Timber.e(e);

                        //图片加载失败，展示YouDao广告
                        setToYoudao();

                        //true则自己处理
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Timber.i("loading zaldenix ad picture complete");

                        // If the banner was removed while the picture loaded, Glide's target is
                        // the detached old ImageView, so a fresh banner is built and the drawable
                        // is set on it directly.
                        if (isBannerEmpty()) {
                            initBanner();
                            mAdIv.setImageDrawable(resource);
                        }

                        //这里才给ad上点击事件
                        if (null != mAdIv) {
                            // The click listener is attached only once a picture is ready, so a
                            // banner with no picture posts no click event; a click copies the ad
                            // fields into an IyuNativeAdInfo and posts it on the default EventBus.
                            mAdIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //发送Ad点击通知
                                    IyuNativeAdInfo adInfo1 = new IyuNativeAdInfo();
                                    adInfo1.id = adInfo.id;
                                    adInfo1.adId = adInfo.adId;
                                    adInfo1.startDate = adInfo.startDate;
                                    adInfo1.endDate = adInfo.endDate;
                                    adInfo1.picUrl = adInfo.picUrl;
                                    adInfo1.type = adInfo.type;
                                    adInfo1.linkUrl = adInfo.linkUrl;
                                    adInfo1.classNumber = adInfo.classNumber;
                                    adInfo1.title = adInfo.title;
                                    EventBus.getDefault().post(new IyuAdClickEvent(adInfo1));
                                }
                            });
                        }

                        //false则系统会自动加载图片
                        return false;
                    }
                })
                .into(mAdIv);
    }

    /**
     * 设置Banner为有道广告
     */
    private void setToYoudao() {
        // In Youdao mode this call does nothing; further Youdao reloads come only from
        // mBannerRefresher.
        if (mBannerAdState != 2) {
            //放弃加载iyuba广告，转为加载有道广告
            //移除banner的刷新任务
            mBannerRefresher.removeMessages(0);
            mBannerAdState = 2;

            refreshYouDaoBanner();
        } else {
            Timber.i("already show youdao banner ad.");
        }
    }

    private final PrivacyInfoHelper mPrivacyHelper = PrivacyInfoHelper.getInstance();
    private void refreshYouDaoBanner() {
        Timber.i("try to refresh banner ad with YouDao Ad");

        // Approval is read on every refresh; without it no request is made and nothing is
        // scheduled, so the state stays 2 until an in-house ad or removeBanner changes it.
        if (mPrivacyHelper.getApproved()) {
            if (mYouDaoNative == null) {
                mYouDaoNative = new YouDaoNative(mDelegate.getContext(), IHeadlineManager.youdaoBannerID, mYDNNListener);
                mYouDaoNative.setNativeEventListener(new YouDaoNative.YouDaoNativeEventListener() {
                    @Override
                    public void onNativeImpression(View view, NativeResponse nativeResponse) {

                    }

                    @Override
                    public void onNativeClick(View view, NativeResponse nativeResponse) {
                        mDelegate.onYoudaoBannerClicked();
                    }
                });
            }

            // The request uses the builder's defaults with no extra parameters.
            RequestParameters params = new RequestParameters.RequestParametersBuilder().build();
            mYouDaoNative.makeRequest(params);
        } else {
            Timber.i("privacy not approved, do nothing");
        }
    }

    /**
     * Success shows the picture and schedules the next refresh; a failed ad request, failed
     * download or missing bitmap removes the banner instead, which ends the refresh chain.
     */
    private YouDaoNative.YouDaoNativeNetworkListener mYDNNListener = new YouDaoNative.YouDaoNativeNetworkListener() {
        @Override
        public void onNativeLoad(final NativeResponse nativeResponse) {
            //图片url存在mainImageUrl字段中
            if (nativeResponse.getMainImageUrl() != null) {
                if (isBannerEmpty()) {
                    initBanner();
                }

                List<String> imageUrls = new ArrayList<String>();
                imageUrls.add(nativeResponse.getMainImageUrl());

                ImageService.get(mDelegate.getContext(), imageUrls, new ImageService.ImageServiceListener() {
                    @Override
                    public void onSuccess(Map<String, Bitmap> map) {
                        // The banner was closed while the picture was downloading, so the result
                        // is dropped and no refresh is scheduled.
                        if (isBannerEmpty()) {
                            return;
                        }
                        final Bitmap bitmap = map.get(nativeResponse.getMainImageUrl());
                        if (bitmap != null) {
                            mAdIv.setImageBitmap(bitmap);      //赋值

                            mAdIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    nativeResponse.handleClick(mAdIv);
                                }
                            });

                            //图片展示统计
                            nativeResponse.recordImpression(mAdIv);
                            //重新安排刷新任务
                            mBannerRefresher.sendEmptyMessageDelayed(0, mBannerRefreshInterval);
                        } else {
                            //图片为空，直接关闭广告
                            Timber.e("bitmap is null!");
                            removeBanner();
                        }
                    }

                    @Override
                    public void onFail() {
                        //图片下载失败，直接关闭广告
                        Timber.e("youdao ImageService load image onFail!");
                        removeBanner();
                    }
                });
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            //获取有道广告失败，直接关闭广告
            Timber.e("youdao banner onNativeFail! errorCode : %s", nativeErrorCode.toString());
            removeBanner();
        }
    };

    private boolean isBannerEmpty() {
        return mAdView == null || mAdIv == null;
    }

    /**
     * The layout is inflated with attachToRoot false, so the container receives the banner only
     * through the explicit addView below; pressing close calls removeBanner, which resets the
     * state to 0, and the next mAdChanger tick may bring the banner back.
     */
    private void initBanner() {
        mAdView = (RelativeLayout) LayoutInflater
                .from(mDelegate.getContext())
                .inflate(R.layout.headline_partial_banner_ad, mDelegate.getContainer(), false);

        //加载广告
        mDelegate.getContainer().addView(mAdView);

        //获取相应的视图
        mAdIv = mAdView.findViewById(R.id.photoImage);
        //点击关闭图标，移除广告
        mAdView.findViewById(R.id.text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBanner();
            }
        });
    }

    /**
     * Safe to call repeatedly: the state is reset even when there is no view, and a pending Youdao
     * tick then does nothing.
     */
    private void removeBanner() {
        mBannerAdState = 0;
        if (mAdView != null) {
            mDelegate.getContainer().removeView(mAdView);
            mAdView = null;
            mAdIv = null;
        }
    }

    /**
     * A disabled switch, a VIP user or the ad blocker each remove the banner; otherwise the
     * delegate is expected to call back onBannerAdInfoLoaded or onLoadBannerFailed.
     */
    private void checkAd() {
        if (!IHeadlineManager.enableAd
                || IyuUserManager.getInstance().isVip()
                || AdBlocker.getInstance().shouldBlockAd()) {
            removeBanner();
        } else {
            Timber.i("mBannerAdState : %s before get banner ad info", mBannerAdState);
            mDelegate.getBannerAdInfo();
        }
    }

    private Handler mAdChanger = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            checkAd();

            // The loop reschedules itself after every check, whatever the outcome, at
            // IHeadlineManager.bannerAdRefreshInterval; this is separate from the Youdao interval
            // set by classNumber.
            mAdChanger.sendEmptyMessageDelayed(0, IHeadlineManager.bannerAdRefreshInterval);
            return true;
        }
    });

    private Handler mBannerRefresher = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only a banner still in Youdao mode is refreshed; a switch to zaldenix or a close in the
            // meantime turns the pending tick into a no-op.
            if (mBannerAdState == 2) {
                refreshYouDaoBanner();
            }

            return true;
        }
    });

    /**
     * The delegate owns the context and container that the banner is added to, and it performs the
     * ad-info request whose result comes back to this class.
     */
    interface ActionDelegate {

        Context getContext();

        LinearLayout getContainer();

        void getBannerAdInfo();

        void onYoudaoBannerClicked();
    }

}
