/*
 * Shows the call-to-action panel for a rewarded video ad. It picks one of four layouts by
 * orientation and by whether the ad is an app download, then fills in the title, the icon, the CTA
 * text and, for downloads, the developer, the version and the permission and privacy links. In
 * landscape the panel simply becomes visible. In portrait it slides up into place over 200 ms, and
 * when the slide ends the CTA text starts an endless scale pulse. Every pulse AnimatorSet is
 * collected so that onDetachedFromWindow can cancel them along with any running view animation.
 * Icons load asynchronously through ImageService, and a failed load leaves the icon view as it
 * was.
 */
package com.youdao.sdk.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youdao.sdk.R;
import com.youdao.sdk.common.YouDaoBrowser;
import com.youdao.sdk.nativeads.DownloadAppInfo;
import com.youdao.sdk.nativeads.ImageService;
import com.youdao.sdk.other.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RewardedVideoCtaInfoView extends RelativeLayout {

    /**
     * Holds the cta_tv found by whichever bind method ran last. It stays null until a bind method
     * runs, which is why onDetachedFromWindow checks it before use.
     */
    public TextView ctaTextView;

    /**
     * Gets one entry per startPulse call, so a view that pulses more than once keeps several sets.
     * The list is emptied on detach.
     */
    private final List<AnimatorSet> pulseAnimators = new ArrayList<>();

    public RewardedVideoCtaInfoView(Context context) {
        super(context);
    }

    public RewardedVideoCtaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardedVideoCtaInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RewardedVideoCtaInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The chosen layout is inflated as a child of this view, so title_tv, icon_iv and cta_tv must
     * exist in both video layouts or the lookups below return null.
     */
    public void bindVideoView(boolean isLandscape, String ctaText, String iconUrl, String title) {
        if (isLandscape) {
            LayoutInflater.from(getContext()).inflate(R.layout.youdao_adsdk_view_video_cta_info_view_land, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.youdao_adsdk_view_video_cta_info_view_port, this);
        }

        TextView titleTextView = (TextView) findViewById(R.id.title_tv);
        titleTextView.setText(title);

        ImageView iconImageView = findViewById(R.id.icon_iv);
        loadIconImage(iconUrl, iconImageView);

        ctaTextView = findViewById(R.id.cta_tv);
        ctaTextView.setText(ctaText);

        // Only the portrait path pulses the CTA, because the pulse is started from the slide's end
        // callback.
        if (isLandscape) {
            setVisibility(VISIBLE);
        }else{
            slideInView(this);
        }
    }

    /**
     * appInfo is final so that the click listeners below can capture it and read its URLs when a
     * click happens.
     */
    public void bindDownloadView(boolean isLandscape,String ctaText,final DownloadAppInfo appInfo){
        if (isLandscape) {
            LayoutInflater.from(getContext()).inflate(R.layout.youdao_adsdk_view_video_cta_info_view_download_land, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.youdao_adsdk_view_video_cta_info_view_download_port, this);
        }

        // Title
        TextView titleTextView = (TextView) findViewById(R.id.app_name_tv);
        // Title and developer name are passed through StringUtils.truncate with limits of 8 and 15, keeping long
        // names from overflowing the compact layout.
        titleTextView.setText(StringUtils.truncate(appInfo.getAppTitle(),8));

        // Developer
        TextView descTextView = (TextView) findViewById(R.id.developer_tv);
        descTextView.setText(getContext().getResources().getString(R.string.youdao_adsdk_download_app_developer, StringUtils.truncate(appInfo.getDeveloperName(),15)));

        // Icon
        ImageView iconImageView = findViewById(R.id.icon_iv);
        loadIconImage(appInfo.getAppIcon(), iconImageView);

        // Version
        TextView versionTextView = (TextView) findViewById(R.id.version_tv);
        // TextUtils.isEmpty treats null and "" alike. The label is hidden with INVISIBLE rather
        // than GONE, so its space in the layout is kept.
        if (TextUtils.isEmpty(appInfo.getAppVersion())){
            versionTextView.setVisibility(INVISIBLE);
        }else{
            versionTextView.setVisibility(View.VISIBLE);
            versionTextView.setText(getContext().getResources().getString(R.string.youdao_adsdk_rewarded_video_download_app_version, appInfo.getAppVersion()));
        }

        // Permission
        View permissionView = findViewById(R.id.permission_tv);
        permissionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                YouDaoBrowser.open(getContext(), appInfo.getAppPermission());
            }
        });

        // Privacy
        View privacyView = findViewById(R.id.privacy_tv);
        privacyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                YouDaoBrowser.open(getContext(), appInfo.getPrivacyPolicy());
            }
        });


        ctaTextView = findViewById(R.id.cta_tv);
        ctaTextView.setText(ctaText);

        // In portrait a pulse starts here at once, and slideInView starts another on cta_tv when
        // the slide ends, so pulseAnimators then holds two sets for the same view.
        if (isLandscape) {
            setVisibility(VISIBLE);
        }else{
            slideInView(this);
            startPulse(ctaTextView);
        }

    }

    public final void slideInView(View view) {
        view.setVisibility(VISIBLE);
        // The Y delta runs from 1.0 to 0.0 of the view's own height, so a 300 px tall panel starts
        // 300 px below its place and rises into position. X does not move.
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideIn.setRepeatMode(Animation.REVERSE);
        slideIn.setDuration(200);
        slideIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // cta_tv is looked up again here rather than read from ctaTextView, so this works
                // for whichever layout was inflated.
                startPulse(findViewById(R.id.cta_tv));
            }
        });
        view.startAnimation(slideIn);
    }

    public final void loadIconImage(String url, final ImageView imageView) {
        // Only a single URL is requested, and the result map is read back with that same url
        // string as the key.
        ImageService.get(getContext(), Collections.singletonList(url), new ImageService.ImageServiceListener() {
            @Override
            public void onSuccess(Map bitmaps) {
                Bitmap bitmap = (Bitmap) bitmaps.get(url);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Each scale grows by 2% and returns over 800 ms, forever, with X and Y running together. The
     * AnimatorSet is kept so that it is cancelled on detach.
     */
    public final void startPulse(View v) {
        // Each cycle ends at 1.0, the same value it starts from, so the default restart repeat
        // mode loops without a visible jump.
        ObjectAnimator animY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.02f, 1.0f);
        animY.setDuration(800);
        animY.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator animX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.02f, 1.0f);
        animX.setDuration(800);
        animX.setRepeatCount(ObjectAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animX).with(animY);
        pulseAnimators.add(animatorSet);
        animatorSet.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clearAnimation only stops a view Animation such as the slide-in. Property animators are
        // unaffected by it, which is why they are cancelled separately in the loop below.
        clearAnimation();
        if (ctaTextView != null) {
            ctaTextView.clearAnimation();
        }
        for (AnimatorSet set : pulseAnimators) {
            set.cancel();
        }
        pulseAnimators.clear();
    }
}
