/*
 * Draws an interstitial inside a dialog from native ad assets, for custom networks that supply raw
 * material instead of a ready view. A subclass calls loadNativeRenderImg with image, icon, texts
 * and logo. That method downloads the image and picks a portrait or landscape layout from the
 * bitmap's shape, or portrait for a video with no image. It then fills nativeRenderAdView, adds a
 * hidden countdown view and reports success through mLoadListener. To show, the subclass calls
 * showNativeAd, which wraps a view in a CustomAdDialog and calls bindView. startCountdown ticks
 * once a second and swaps the countdown for a close button; a three-second fallback adds the
 * button if startCountdown was never called.
 */
package com.yd.saas.base.custom.interstitial;

import android.content.Context;
import android.content.DialogInterface;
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
import com.yd.saas.base.widget.CustomAdDialog;
import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.http.HttpCallbackBytesListener;
import com.yd.saas.config.utils.DeviceUtil;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;

public abstract class CustomNativeInterstitialAdapter extends CustomInterstitialAdapter {
    /**
     * 模板渲染View
     */
    public RelativeLayout nativeRenderAdView;
    /**
     * One params object shared by both layouts; each layout is added to a freshly created
     * container.
     */
    private ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * 创建的弹窗
     */
    private CustomAdDialog adDialog;

    /**
     * 倒计时总时长
     */
    private int countdownSeconds = 5;
    /**
     * The countdown shows seconds down to this value and finishes on the tick after it.
     */
    private int countdownEnd = 0;
    /**
     * 广告图标
     */
    private ImageView iconView = null;
    /**
     * Holds an icon that downloaded before iconView existed; buildAdLayout applies it in the
     * landscape branch.
     */
    private Bitmap pendingIcon = null;
    /**
     * 广告图片
     */
    private ImageView imageView = null;
    /**
     * 广告视频布局容器
     */
    private FrameLayout videoContainer;
    /**
     * 布局样式
     */
    private int layoutStyle = 0;
    /**
     * 显示倒计时
     */
    private TextView countdownView;
    /**
     * 倒计时定时器
     */
    private Timer countdownTimer;
    /**
     * 是否显示了关闭按钮
     */
    private boolean closeButtonAdded = false;
    /**
     * Derived from adSource.button_size / 50 and used to size the close button: 50 gives 1.0, 25
     * gives 0.5.
     */
    private double scale = 1.0;
    /**
     * Nulled in onCountdownFinished, which also makes the timer task's null check stop posting
     * ticks.
     */
    private Handler countdownHandler;

    /**
     * 显示Native广告在dialog
     *
     * @param view 需要显示的内容
     */
    public final void showNativeAd(View view) {
        // Needs both the view to show and a layout built by loadNativeRenderImg; otherwise close
        // is reported at once and no dialog appears.
        if (view != null && nativeRenderAdView != null) {
            adDialog = new CustomAdDialog(getActivity(), view);
            // Called after the dialog exists but before it is shown, so the subclass can bind
            // clicks and impressions to the views.
            bindView();
            // Every dismissal, from the close button or from closeNativeAd, ends up reporting
            // close here.
            adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mImpressionEventListener != null)
                        mImpressionEventListener.onInterstitialAdClose();
                }
            });
            if (!adDialog.isShowing()) {
                adDialog.show();
            }
            // After 3 s, mHandler adds the close button unless startCountdown has already set
            // isShowCallBack, so the dialog can always be closed.
            if (mHandler != null)
                mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            mImpressionEventListener.onInterstitialAdClose();
        }
    }

    /**
     * 关闭弹窗
     */
    public final void closeNativeAd() {
        // With a dialog, dismiss fires the listener set in showNativeAd; without one, close is
        // reported directly, so the close event is still delivered.
        if (adDialog != null) {
            adDialog.dismiss();
        } else {
            if (mImpressionEventListener != null)
                mImpressionEventListener.onInterstitialAdClose();
        }
    }

    /**
     * 设置视频view
     */
    public void setVideoView(View view) {
        // Works only after buildAdLayout has created the image view and video container.
        if (view == null || nativeRenderAdView == null || videoContainer == null || imageView == null)
            return;

        // A view can have only one parent, so it is detached first; otherwise addView would throw.
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        imageView.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
        // The landscape layout sizes the container like the image: on a 1080 px screen at density
        // 3, 60 dp is 180 px, giving 900 wide and 900*9/16 = 506 high.
        if (layoutStyle == 1) {
            int with = DeviceUtil.getMobileWidth() - DeviceUtil.dip2px(60);
            int height = with * 9 / 16;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(with, height);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            videoContainer.setLayoutParams(lp);

        }
        // Inserted at index 0 so the video sits beneath the container's other children.
        videoContainer.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * 启动倒计时
     */
    public final void startCountdown() {
        // Set before anything else so the 3 s fallback in mHandler does not add a second close
        // path.
        isShowCallBack = true;
        //服务端返回是否立即显示关闭按钮
        if (adSource.isCloseButtonShow) {
            addCloseButton();
            return;
        }
        if (countdownView != null) {
            countdownView.setVisibility(View.VISIBLE);
        }
        // The server value overrides the default of 5; the initial text drawn in buildAdLayout
        // used the old value.
        countdownSeconds = adSource.count_down;
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Trace with count_down 3: ticks show 3, 2, 1, 0, and on the fifth tick the value
                // is -1, so nothing is drawn and -1 < 0 finishes the countdown.
                if (countdownSeconds >= countdownEnd) {
                    updateCountdownText(countdownSeconds);
                }
                if (countdownSeconds-- < countdownEnd) {
                    onCountdownFinished();
                }
            }
        };
        // The timer runs on its own thread, fires first at 0 ms and then every 1000 ms; it only
        // posts to the main-looper handler, so all view changes happen on the main thread.
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (countdownHandler != null)
                    countdownHandler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    /**
     * 倒计时结束调用
     */
    private final void onCountdownFinished() {
        // Stops both the timer and pending ticks so onCountdownFinished cannot run twice.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
            countdownHandler = null;
        }
        // The countdown label is removed and the close button takes its place in the top-right
        // corner.
        if (countdownView != null && nativeRenderAdView != null) {
            nativeRenderAdView.removeView(countdownView);
            addCloseButton();
        }
    }

    private final void updateCountdownText(int seconds) {
        if (countdownView != null && countdownView instanceof TextView) {
            String text = seconds + "s";
            (((TextView) countdownView)).setTextColor(Color.WHITE);
            (((TextView) countdownView)).setText(text);
        }
    }

    /**
     * Read by mHandler's fallback and set by startCountdown.
     */
    public boolean isShowCallBack = false;

    public final void loadNativeRenderImg(final String imageUrl, final String iconUrl, final String title, final String desc, final String btnText, final Bitmap logoBitmap, final boolean isVideo) {
        // An ad with no image is accepted only as a video.
        if (TextUtils.isEmpty(imageUrl) && !isVideo) {
            mLoadListener.onAdLoadError("", "img url is null:");
            return;
        }
        // Computed here so addCloseButton sees it whichever path builds the layout.
        scale = adSource.button_size / 50.0;
        // A video without an image builds the portrait layout at once, with no download.
        if (TextUtils.isEmpty(imageUrl) && isVideo) {
            buildAdLayout(null, btnText, title, iconUrl, desc, logoBitmap, imageUrl, isVideo);
            return;
        }
        // The download is asynchronous, and the icon request below starts without waiting, so
        // either may finish first; pendingIcon covers that order.
        AdHttpUtils.getInstance().doGet(imageUrl, new HttpCallbackBytesListener() {
            @Override
            public void onSuccess(byte[] respBytes) {
                try {
                    // decodeStream returns null for bytes it cannot decode; the resulting
                    // exception on getWidth is caught below and reported as a load error.
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(respBytes));
                    if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        buildAdLayout(bitmap, btnText, title, iconUrl, desc, logoBitmap, imageUrl, isVideo);
                    } else {
                        mLoadListener.onAdLoadError("", "onADLoaded img dimension error");
                        return;
                    }
                } catch (Exception e) {
                    mLoadListener.onAdLoadError("", "onADLoaded img load error:" + e.getMessage());
                    return;
                }
            }

            @Override
            public void onError(Exception e) {
                mLoadListener.onAdLoadError("", "onADLoaded img error:" + e.getMessage());
            }
        });
        // 加载广告图标
        if (iconUrl != null && !iconUrl.equals(imageUrl)) {
            AdHttpUtils.getInstance().doGet(iconUrl, new HttpCallbackBytesListener() {
                @Override
                public void onSuccess(byte[] respBytes) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(respBytes));
                        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            // iconView exists only after a landscape build, so an icon arriving
                            // earlier is parked in pendingIcon.
                            if (iconView != null) {
                                setIconBitmap(bitmap);
                            } else {
                                pendingIcon = bitmap;
                            }

                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    private void buildAdLayout(Bitmap bitmap, String btnText, String title, String iconUrl, String desc, final Bitmap logoBitmap, String imageUrl, boolean isVideo) {
        if (bitmap == null && !isVideo)
            return;

        // A video with no image, or an image taller than wide, gets the portrait layout: 720x1280
        // is portrait, while 1280x720 and square images are landscape.
        if (bitmap == null && isVideo || bitmap.getWidth() < bitmap.getHeight()) {
            ImageView logoView;
            // 竖版
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.yd_saas_custom_vertical_layout, null);
            imageView = layout.findViewById(R.id.iv_yd_saas_custom_vertical_img);
            videoContainer = layout.findViewById(R.id.iv_yd_saas_custom_vertical_video);
            logoView = layout.findViewById(R.id.iv_yd_saas_custom_vertical_adlogo);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }


            if (!TextUtils.isEmpty(btnText)) {
                TextView button = layout.findViewById(R.id.tv_yd_saas_custom_vertical_btn);
                button.setText(btnText);
                button.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(title)) {
                RelativeLayout rlContentView = layout.findViewById(R.id.rl_yd_saas_custom_content);
                rlContentView.setVisibility(View.VISIBLE);
                TextView tvTile = layout.findViewById(R.id.tv_yd_saas_custom_vertical_title);
                tvTile.setText(title);
            }

            if (logoView != null && logoBitmap != null) {
                logoView.setImageBitmap(logoBitmap);
            }
            // Each build replaces the container, so showNativeAd and setVideoView work on the
            // latest layout.
            nativeRenderAdView = new RelativeLayout(getContext());

            nativeRenderAdView.addView(layout, matchParams);
        } else {
            // Read by setVideoView to give the video container the same 16:9 size as the image.
            layoutStyle = 1;
            TextView descView;
            //横版
            nativeRenderAdView = new RelativeLayout(getContext());

            View layout = LayoutInflater.from(getContext()).inflate(R.layout.yd_saas_custom_interstitial_layout, null);
            imageView = layout.findViewById(R.id.iv_yd_saas_custom_interstitia);
            videoContainer = layout.findViewById(R.id.fl_ys_saas_custom_video);

            // Screen width less 60 dp, with height at 16:9.
            int with = DeviceUtil.getMobileWidth() - DeviceUtil.dip2px(60);
            int height = with * 9 / 16;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(with, height);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setImageBitmap(DeviceUtil.bitmapToRoundCorner(bitmap, 20));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(lp);


            if (!TextUtils.isEmpty(btnText)) {
                TextView button = layout.findViewById(R.id.tv_yd_saas_custom_interstitia_btn);
                button.setText(btnText);
            }
            iconView = layout.findViewById(R.id.iv_yd_saas_custom_interstitia_icon);

            // The default icon is used when there is no icon URL, or when it equals the image URL
            // (no separate download was made).
            if (TextUtils.isEmpty(iconUrl) && iconView != null) {
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }
            if (!TextUtils.isEmpty(iconUrl) && (imageUrl.equals(iconUrl))) {
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }

            // Applies an icon whose download finished before this layout existed.
            if (pendingIcon != null) {
                setIconBitmap(pendingIcon);
            }
            if (!TextUtils.isEmpty(title)) {
                TextView tvTile = layout.findViewById(R.id.tv_yd_saas_custom_interstitia_title);
                tvTile.setText(title);
            }
            if (!TextUtils.isEmpty(desc)) {
                descView = layout.findViewById(R.id.tv_yd_saas_custom_interstitia_desc);
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
            }
            nativeRenderAdView.addView(layout, matchParams);
            //广告标识 半透背景
            View logoView;
            // A supplied logo bitmap is shown bottom-right; otherwise a translucent "广告" text mark
            // takes that corner.
            if (logoBitmap == null) {
                logoView = createAdMarkView(getContext());
                nativeRenderAdView.addView(logoView);
            } else {
                logoView = createLogoView(getContext(), logoBitmap);
                nativeRenderAdView.addView(logoView);
            }
        }
        //倒计时
        countdownView = createCountdownView(getContext());

        updateCountdownText(countdownSeconds);
        //启动倒计时前隐藏
        countdownView.setVisibility(View.INVISIBLE);

        nativeRenderAdView.addView(countdownView);
        // Marked ready before the load callback so the ad can be shown from inside onAdDataLoaded.
        isIntersReady = true;
        mLoadListener.onAdDataLoaded();
    }

    private final void setIconBitmap(Bitmap bitmap) {
        if (bitmap != null && iconView != null) {
            try {
                // The icon is a 55 dp square centered horizontally in its LinearLayout parent.
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(DeviceUtil.dip2px(55), DeviceUtil.dip2px(55));
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                iconView.setImageBitmap(DeviceUtil.bitmapToRoundCorner(bitmap, 20));
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setLayoutParams(lp);
                iconView.setImageBitmap(bitmap);
            } catch (Throwable ext) {
                iconView.setImageResource(R.mipmap.yd_sdk_ad_s2s_reward_video_rate_ic);
            }
        }
    }

    private final TextView createCountdownView(Context context) {
        TextView textView = new TextView(context);
        // 倒计时
        RelativeLayout.LayoutParams RelativeLayout_LayoutParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(40), DeviceUtil.dip2px(20));
        RelativeLayout_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int margins = DeviceUtil.dip2px(6);
        RelativeLayout_LayoutParams.setMargins(0, margins, margins, 0);
        textView.setLayoutParams(RelativeLayout_LayoutParams);
        textView.setTextSize(11);
        textView.setGravity(Gravity.CENTER);

        float[] outerRadius = new float[8];
        RectF inset = new RectF(0, 0, 0, 0);
        float[] innerRadius = new float[8];
        // All eight corner radii are 20 dp with a zero inset, which gives a solid rounded
        // background.
        for (int i = 0; i < 8; i++) {
            outerRadius[i] = 0 + DeviceUtil.dip2px(20);
            innerRadius[i] = DeviceUtil.dip2px(20);
        }
        RoundRectShape roundRectShape = new RoundRectShape(outerRadius, inset, innerRadius);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(Color.parseColor("#60000000"));
        textView.setBackground(shapeDrawable);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(Color.parseColor("#ffffff"));
        return textView;
    }

    private final View createAdMarkView(Context context) {
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Right margin is 3 dp scaled by 1.8, about 5.4 dp truncated to whole pixels.
        params.setMargins(0, 0, (int) (DeviceUtil.dip2px(3) * 1.8), 0);
        textView.setLayoutParams(params);
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.parseColor("#70000000"));
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setText("广告");

        int padding = DeviceUtil.dip2px(1);
        textView.setPadding(padding * 7, padding * 3, padding * 7, padding * 3);
        return textView;
    }

    private final View createLogoView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // The logo is drawn as a 40x14 dp image in the bottom-right corner, with the same 1.8x
        // margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(40), DeviceUtil.dip2px(14));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, (int) (DeviceUtil.dip2px(3) * 1.8), (int) (DeviceUtil.dip2px(3) * 1.8));
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * Handles the single delayed message sent by showNativeAd.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (!isShowCallBack) {
                addCloseButton();
            }
        }
    };

    private final void addCloseButton() {
        // Without a layout there is nothing to attach to; closeButtonAdded keeps it to one button
        // however many times this is called.
        if (nativeRenderAdView == null || closeButtonAdded)
            return;
        final ImageView buttonView = new ImageView(getContext());
        buttonView.setImageResource(R.mipmap.yd_sdk_ad_dialog_close);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adDialog != null)
                    adDialog.dismiss();
            }
        });
        // Sized at 21 dp times scale, e.g. button_size 100 gives scale 2 and a 42 dp button.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px((float) (21 * scale)),
                DeviceUtil.dip2px((float) (21 * scale)));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = DeviceUtil.dip2px(6);
        params.rightMargin = DeviceUtil.dip2px(6);
        buttonView.setLayoutParams(params);
        // Posted to the container's queue, while the flag below is set at once so a second call
        // before the post runs adds nothing.
        nativeRenderAdView.post(new Runnable() {
            @Override
            public void run() {
                nativeRenderAdView.addView(buttonView);
            }
        });

        closeButtonAdded = true;
    }

    /**
     * Called by showNativeAd after the dialog is created and before it is shown.
     */
    public abstract void bindView();
}
