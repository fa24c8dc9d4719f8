/*
 * Builds a natively rendered splash layout, with a skip countdown, on top of CustomSpreadAdapter.
 * When isNativeRender is set, loadNativeRenderImg downloads the main image, and separately the
 * icon. It then picks a portrait or landscape layout from the image's shape, builds
 * nativeRenderAdView with a skip button and an ad label or logo, and calls
 * mLoadListener.onAdDataLoaded. setVideoView can later swap the main image for a video view.
 * startCountdown drives a one-second Timer whose ticks are handled on the main thread; they update
 * the skip text and dismiss through mImpressionListener when time runs out, and tapping skip
 * dismisses at once.
 */
package com.yd.saas.base.custom.spread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.saas.R;
import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.http.HttpCallbackBytesListener;
import com.yd.saas.config.utils.DeviceUtil;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * 自定义-开屏广告
 */
public abstract class CustomNativeSpreadAdapter extends CustomSpreadAdapter {

    /**
     * loadNativeRenderImg does nothing unless this is true.
     */
    public boolean isNativeRender = false;
    /**
     * Root view built by renderAdView; it stays null until an image, or a video-only asset, has
     * been rendered.
     */
    public RelativeLayout nativeRenderAdView;
    /**
     * The Timer runs on its own thread and only posts empty messages; this handler, on the main
     * looper, does the view work. clear sets both the handler and the timer to null.
     */
    private Handler mHandler;
    private TextView mSkipTv;
    private Timer mTimer;
    private ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Decremented once per tick; its starting value is also the first number shown on the skip
     * button.
     */
    private int countdownSeconds = 5;
    /**
     * Lowest number shown; the dismiss happens on the tick after the count reaches it.
     */
    private int skipThreshold = 0;
    private ImageView iconView = null;
    /**
     * Holds an icon that finished downloading before renderAdView created iconView, so
     * renderAdView can apply it later.
     */
    private Bitmap iconBitmap = null;
    /**
     * videoContainer and mainImageView come from whichever layout renderAdView inflated;
     * setVideoView needs both.
     */
    private FrameLayout videoContainer = null;
    private ImageView mainImageView = null;
    /**
     * Set to 1 when the landscape layout is used, so setVideoView sizes the video box to match the
     * image.
     */
    private int layoutType = 0;

    /**
     * The first tick comes with no delay and the rest follow every 1000 ms.
     */
    public void startCountdown() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // With the defaults 5 and 0, the ticks at 0 s through 5 s show 5 down to 0. The
                // tick at 6 s sees -1, shows nothing and dismisses. The post-decrement compares
                // the old value, so the last number stays visible for a full second.
                if (countdownSeconds >= skipThreshold) {
                    setSkipView(countdownSeconds);
                }
                if (countdownSeconds-- < skipThreshold) {
                    mImpressionListener.onSplashAdDismiss();
                    // Stops further ticks so the dismiss fires only once.
                    clear();
                }
            }
        };
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A tick that comes after clear finds a null handler and posts nothing.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }, 0, 1000);
    }

    /**
     * The null checks make repeated calls do nothing; removeMessages drops a tick that is queued
     * but not yet handled.
     */
    private void clear() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }

    private void setSkipView(int progress) {
        if (mSkipTv != null && mSkipTv instanceof TextView) {
            StringBuilder builder = new StringBuilder();
            // Only "zh-CN" gets the Chinese label; any other language, such as "zh-TW", gets
            // "Skip". With progress 3 the text is "Skip 3".
            if (TextUtils.equals("zh-CN", DeviceUtil.getSysLanguage())) {
                builder.append("跳过").append(" ");
            } else {
                builder.append("Skip").append(" ");
            }
            builder.append(progress);
            mSkipTv.setTextColor(Color.WHITE);
            mSkipTv.setText(builder.toString());
        }
    }

    public void setVideoView(View videoView) {
        // Does nothing until renderAdView has built the layout, so it must run after rendering.
        if (videoView != null && nativeRenderAdView != null && videoContainer != null && mainImageView != null) {
            // A view that already has a parent cannot be added to another one, so it is detached
            // first.
            if (videoView.getParent() != null && videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            mainImageView.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            // In the landscape layout the video box takes the image's size: screen width minus 60
            // dp, at 16:9. For example, a width of 1080 with dip2px(60) returning 180 gives 900 by
            // 506 after integer division.
            if (layoutType == 1) {
                int layoutWidth = DeviceUtil.getMobileWidth() - DeviceUtil.dip2px(60);
                int layoutHeight = 9 * layoutWidth / 16;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                videoContainer.setLayoutParams(layoutParams);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 places the video beneath any other children of the container.
            videoContainer.addView(videoView, 0, layoutParams);
        }
    }

    public void loadNativeRenderImg(String imgUrl, String iconUrl, String title, String desc, String buttonText, Bitmap logoBitmap, boolean isVideo) {
        if (isNativeRender) {
            // An image URL is required unless the ad is a video. A video with no image URL goes
            // straight to the portrait layout with no bitmap.
            if (TextUtils.isEmpty(imgUrl) && !isVideo) {
                mLoadListener.onAdLoadError("", "img url is null:");
                return;
            }
            if (TextUtils.isEmpty(imgUrl) && isVideo) {
                renderAdView(null, buttonText, title, iconUrl, desc, logoBitmap, imgUrl, isVideo);
                return;
            }

            // Every failure on this path, whether a request error, a decode error or a bad size,
            // ends in mLoadListener.onAdLoadError.
            AdHttpUtils.getInstance().doGet(imgUrl, new HttpCallbackBytesListener() {

                @Override
                public void onSuccess(byte[] bytes) {
                    try {
                        // decodeStream returns null for bytes it cannot decode; the getWidth call
                        // then throws, and the catch reports the error.
                        Bitmap imgBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                        if (imgBitmap.getWidth() <= 0 || imgBitmap.getHeight() <= 0) {
                            mLoadListener.onAdLoadError("", "onADLoaded img dimension error");
                            return;
                        }
                        renderAdView(imgBitmap, buttonText, title, iconUrl, desc, logoBitmap, imgUrl, isVideo);
                    } catch (Exception e) {
                        mLoadListener.onAdLoadError("", "onADLoaded img load error:" + e.getMessage());
                    }
                }

                @Override
                public void onError(Exception error) {
                    mLoadListener.onAdLoadError("", "onADLoaded img error:" + error.getMessage());
                }
            });

            // The icon downloads alongside the main image. No request is made when iconUrl is null
            // or equals imgUrl; in the equal case the landscape layout falls back to the default
            // icon.
            if (iconUrl != null && !iconUrl.equals(imgUrl)) {
                // 加载application图标
                AdHttpUtils.getInstance().doGet(iconUrl, new HttpCallbackBytesListener() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        try {
                            Bitmap imgBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                            if (imgBitmap.getWidth() > 0 && imgBitmap.getHeight() > 0) {
                                // If renderAdView has already created iconView, the icon is
                                // applied now; otherwise it is kept for renderAdView. Decode
                                // failures and request errors leave the icon unchanged.
                                if (iconView != null) {
                                    setIconBitmap(imgBitmap);
                                } else {
                                    iconBitmap = imgBitmap;
                                }
                            }
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }

                    @Override
                    public void onError(Exception error) {

                    }
                });
            }
        }

    }

    private void renderAdView(Bitmap imgBitmap, String buttonText, String title, String iconUrl, String desc, Bitmap logoBitmap, String imgUrl, boolean isVideo) {
        // For a non-video ad with no image, nothing is rendered and no callback fires.
        if (imgBitmap == null && !isVideo) {
            return;
        }
        // Portrait is used for a video with no image, or when the image is taller than wide.
        // 720x1280 goes portrait, while 1280x720 and a square 1000x1000 go landscape. The null
        // test comes first, so getWidth is never reached without a bitmap.
        if ((imgBitmap == null && isVideo) || imgBitmap.getWidth() < imgBitmap.getHeight()) {
            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.yd_saas_custom_spread_vertical_layout, null);
            mainImageView = convertView.findViewById(R.id.iv_yd_saas_custom_spread_vertical_img);
            videoContainer = convertView.findViewById(R.id.iv_yd_saas_custom_spread_vertical_video);

            // For a video-only ad this bitmap is null.
            mainImageView.setImageBitmap(imgBitmap);
            mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            nativeRenderAdView = new RelativeLayout(getContext());
            nativeRenderAdView.addView(convertView, matchParentParams);
        } else {
            // Tells setVideoView to give the video box the same size as this image.
            layoutType = 1;
            nativeRenderAdView = new RelativeLayout(getContext());
            // 加载横图广告布局
            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.yd_saas_custom_spread_layout, null);

            mainImageView = convertView.findViewById(R.id.iv_yd_saas_custom_spread);
            videoContainer = convertView.findViewById(R.id.fl_ys_saas_custom_spread_video);

            // The same width and 16:9 height as in setVideoView, so the image and the video fill
            // the same box.
            int layoutWidth = DeviceUtil.getMobileWidth() - DeviceUtil.dip2px(60);
            int layoutHeight = 9 * layoutWidth / 16;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // Corners are rounded with radius 20 before the image is shown.
            mainImageView.setImageBitmap(DeviceUtil.bitmapToRoundCorner(imgBitmap, 20));
            mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mainImageView.setLayoutParams(layoutParams);

            if (!TextUtils.isEmpty(buttonText)) {
                TextView buttonView = convertView.findViewById(R.id.tv_yd_saas_custom_spread_btn);
                buttonView.setText(buttonText);
            }

            // iconView is looked up only in this landscape branch.
            iconView = convertView.findViewById(R.id.iv_yd_saas_custom_spread_icon);

            // The default icon is used when there is no icon URL, or when it equals imgUrl,
            // because loadNativeRenderImg skips that download.
            if (TextUtils.isEmpty(iconUrl) && iconView != null) {
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }

            if (!TextUtils.isEmpty(iconUrl) && imgUrl.equals(iconUrl)) {
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }

            // Applies an icon that finished downloading before this layout existed.
            if (iconBitmap != null) {
                setIconBitmap(iconBitmap);
            }

            if (!TextUtils.isEmpty(title)) {
                TextView titleView = convertView.findViewById(R.id.tv_yd_saas_custom_spread_title);
                titleView.setText(title);
            }

            // The description view is made visible only when there is text for it.
            if (!TextUtils.isEmpty(desc)) {
                TextView descView = convertView.findViewById(R.id.tv_yd_saas_custom_spread_desc);
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
            }
            nativeRenderAdView.addView(convertView, matchParentParams);
        }

        // The starting count is written at once, so it shows before any countdown tick.
        mSkipTv = createSkipView(getContext());
        setSkipView(countdownSeconds);

        // A network logo, when one is given, replaces the text ad label at the bottom right.
        if (logoBitmap == null) {
            nativeRenderAdView.addView(createAdLabel(getContext()));
        } else {
            nativeRenderAdView.addView(createLogoView(getContext(), logoBitmap));
        }
        // Added last, so it draws above the ad content it overlaps.
        nativeRenderAdView.addView(mSkipTv);
        // Success is signalled only once nativeRenderAdView is fully built.
        mLoadListener.onAdDataLoaded();
    }

    private void setIconBitmap(Bitmap iconImg) {
        if (iconImg != null && iconView != null) {
            try {
                // The icon is sized to 55 dp square and centred horizontally; any error falls back
                // to the default icon.
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DeviceUtil.dip2px(55), DeviceUtil.dip2px(55));
                iconParams.gravity = Gravity.CENTER_HORIZONTAL;
                iconView.setImageBitmap(DeviceUtil.bitmapToRoundCorner(iconImg, 20));
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setLayoutParams(iconParams);
                iconView.setImageBitmap(iconImg);
            } catch (Throwable e) {
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }
        }
    }

    private TextView createSkipView(Context content) {
        TextView skipTv = new TextView(content);
        // A 70 by 30 dp box at the top right, with a 25 dp top margin and an 18 dp right margin
        // (10 dp times 2.5 and 1.8, truncated to int).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(70), DeviceUtil.dip2px(30));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int dipPadding = DeviceUtil.dip2px(10);
        layoutParams.setMargins(0, (int) (dipPadding * 2.5), (int) (dipPadding * 1.8), 0);
        skipTv.setLayoutParams(layoutParams);
        skipTv.setTextSize(13);
        skipTv.setGravity(Gravity.CENTER);
        float skipRadius = DeviceUtil.dip2px(20);
        float skipOutRadius[] = new float[8];
        float skipInnerRadius[] = new float[8];
        // All eight corner radii are set to 20 dp, which rounds the ends of the 30 dp tall button.
        for (int i = 0; i < skipOutRadius.length; i++) {
            skipOutRadius[i] = 0 + skipRadius;
            skipInnerRadius[i] = skipRadius;
        }
        ShapeDrawable skipDrawable = new ShapeDrawable(new RoundRectShape(skipOutRadius, new RectF(0, 0, 0, 0), skipInnerRadius));
        // Semi-transparent black behind the white text.
        skipDrawable.getPaint().setColor(Color.parseColor("#70000000"));
        skipTv.setBackground(skipDrawable);
        skipTv.setVisibility(View.VISIBLE);
        skipTv.setTextColor(Color.WHITE);
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap stops the countdown and dismisses right away.
                clear();
                mImpressionListener.onSplashAdDismiss();
            }
        });
        return skipTv;
    }

    private View createAdLabel(Context context) {
        // A text label at the bottom right on a translucent background, used when no logo bitmap
        // is supplied.
        TextView logoTv = new TextView(context);

        RelativeLayout.LayoutParams layoutParamsLeft = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int dipPadding = DeviceUtil.dip2px(3);
        // The right margin is 3 dp times 1.8, truncated to whole pixels.
        layoutParamsLeft.setMargins(0, 0, (int) (dipPadding * 1.8), 0);
        logoTv.setLayoutParams(layoutParamsLeft);
        logoTv.setTextSize(10);
        logoTv.setGravity(Gravity.CENTER);
        logoTv.setBackgroundColor(Color.parseColor("#70000000"));
        logoTv.setVisibility(View.VISIBLE);
        logoTv.setTextColor(Color.parseColor("#ffffff"));
        logoTv.setText("广告");
        int dipPadding1 = DeviceUtil.dip2px(1);
        logoTv.setPadding(dipPadding1 * 7, dipPadding1 * 3, dipPadding1 * 7, dipPadding1 * 3);
        return logoTv;
    }

    private View createLogoView(Context context, Bitmap logoBitmap) {
        ImageView logoIv = new ImageView(context);
        // The logo is stretched to 40 by 14 dp at the bottom right, with right and bottom margins
        // of 1.8 times 3 dp.
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(40), DeviceUtil.dip2px(14));
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int dipPadding1 = DeviceUtil.dip2px(3);
        bottomLayoutParams.setMargins(0, 0, (int) (dipPadding1 * 1.8), (int) (dipPadding1 * 1.8));
        logoIv.setLayoutParams(bottomLayoutParams);
        logoIv.setImageBitmap(logoBitmap);
        logoIv.setScaleType(ImageView.ScaleType.FIT_XY);
        return logoIv;
    }

    /**
     * With isNativeRender set, passing the fetched assets to loadNativeRenderImg builds
     * nativeRenderAdView and reports through mLoadListener.
     */
    @Override
    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> params, Map<String, Object> extras);

    /**
     * Receives the splash container; with native rendering, nativeRenderAdView is the view this
     * class has built.
     */
    @Override
    public abstract void show(ViewGroup container);
}
