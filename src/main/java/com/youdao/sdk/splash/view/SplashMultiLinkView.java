/*
 * Shows the splash ad's two or three call-to-action buttons and sends each tap to its own target.
 * bindAd keeps the ad, fills the button labels from the ad's extras, wires clicks to onClick and
 * posts the guide animation. Buttons 1 and 2 go through handleLinkClick, which tries a WeChat mini
 * program, then a deep link, then a plain URL, and records the click in each of these outcomes.
 * Any other clicked view is passed to the ad's own handleClick, and detaching from the window
 * drops the ad so that later clicks do nothing.
 */
package com.youdao.sdk.splash.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youdao.sdk.R;
import com.youdao.sdk.common.WxHelper;
import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YouDaoBrowser;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.other.DeepLinkHandler;
import com.youdao.sdk.other.DisplayUtil;
import com.youdao.sdk.splash.YoudaoSplashAdV2;

public class SplashMultiLinkView extends FrameLayout implements View.OnClickListener {

    /**
     * Set by bindAd and cleared on detach; onClick and handleLinkClick return early while it is
     * null.
     */
    public YoudaoSplashAdV2 splashAd;

    public SplashMultiLinkView(Context context) {
        super(context);
        initView(context);
    }

    public SplashMultiLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplashMultiLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SplashMultiLinkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.youdao_adsdk_view_multi_link,
                this);
    }

    public void bindAd(YoudaoSplashAdV2 splashAd) {
        // A missing ad leaves the view untouched, including its visibility, and keeps any ad bound
        // earlier.
        if (splashAd == null || splashAd.getAd() == null) {
            return;
        }
        this.splashAd = splashAd;
        // Full-screen splashes get no bottom padding; otherwise the buttons sit 30 dp above the
        // bottom edge.
        if(splashAd.isFullScreen()) {
            setPadding(0, 0, 0, DisplayUtil.dpToPx(getContext(), 0.0F));
        } else {
            setPadding(0, 0, 0, DisplayUtil.dpToPx(getContext(), 30.0F));
        }
        setVisibility(VISIBLE);
        NativeResponse ad = splashAd.getAd();
        TextView ctaText = (TextView) findViewById(R.id.jump_tv);
        // A missing label extra falls back to an empty string.
        ctaText.setText(ad.getStringExtra("clkText", ""));
        findViewById(R.id.click_btn).setOnClickListener(this);
        TextView ctaText1 = (TextView) findViewById(R.id.jump_tv_1);
        ctaText1.setText(ad.getStringExtra("clkText1", ""));
        findViewById(R.id.click_btn_1).setOnClickListener(this);
        // The third button is made visible and clickable only for the three-link type; otherwise
        // it keeps the visibility set in the layout.
        if (splashAd.isThreeLinkClickType()) {
            TextView ctaText2 = (TextView) findViewById(R.id.jump_tv_2);
            ctaText2.setText(ad.getStringExtra("clkText2", ""));
            findViewById(R.id.click_btn_2).setVisibility(VISIBLE);
            findViewById(R.id.click_btn_2).setOnClickListener(this);
        }
        // Posting runs the animation on a later pass of the UI thread instead of during binding.
        post(this::startGuideAnimation);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the reference makes every click after detaching a no-op.
        splashAd = null;
    }

    @Override
    public void onClick(View v) {
        if (splashAd == null) {
            return;
        }
        // Both secondary buttons follow one rule: with no deep link and no mini program the
        // fallback is that button's own clk URL, otherwise it is the ad's main click destination,
        // used only when the app launch fails.
        if (v.getId() == R.id.click_btn_1) {
            String clk1 = splashAd.getAd().getStringExtra("clk1", "");
            String deepLink1 =  splashAd.getAd().getStringExtra("deeplink1", "");
            String wxMiniProgram1 = splashAd.getAd().getStringExtra("wxMiniProgram1", "");
            handleLinkClick(v, deepLink1, wxMiniProgram1, TextUtils.isEmpty(deepLink1)
                    && TextUtils.isEmpty(wxMiniProgram1) ?
                    clk1 : splashAd.getAd().getClickDestinationUrl());
        } else if (v.getId() == R.id.click_btn_2) {
            String clk2 = splashAd.getAd().getStringExtra("clk2", "");
            String deepLink2 =  splashAd.getAd().getStringExtra("deeplink2", "");
            String wxMiniProgram2 = splashAd.getAd().getStringExtra("wxMiniProgram2", "");
            handleLinkClick(v, deepLink2, wxMiniProgram2, TextUtils.isEmpty(deepLink2)
                    && TextUtils.isEmpty(wxMiniProgram2) ?
                    clk2 : splashAd.getAd().getClickDestinationUrl());
        } else {
            // The primary button and any other view fall through to the ad's standard click
            // handling.
            splashAd.handleClick(v);
        }
    }

    /**
     * The three shine images slide together 1000 px to the right over 800 ms and are shown only
     * while moving; when the set ends, the guide background and guide image appear.
     */
    public final void startGuideAnimation() {
        ImageView clickBtnAnimIv = (ImageView) findViewById(R.id.click_btn_anim_iv);
        ImageView clickBtnAnimIv1 = (ImageView) findViewById(R.id.click_btn_anim_iv_1);
        ImageView clickBtnAnimIv2 = (ImageView) findViewById(R.id.click_btn_anim_iv_2);
        ObjectAnimator animator = ObjectAnimator.ofFloat(clickBtnAnimIv, "translationX",
                1000);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(clickBtnAnimIv1, "translationX",
                1000);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(clickBtnAnimIv2, "translationX",
                1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animator1, animator2);
        animatorSet.setDuration(800);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                clickBtnAnimIv.setVisibility(View.GONE);
                clickBtnAnimIv1.setVisibility(View.GONE);
                clickBtnAnimIv2.setVisibility(View.GONE);
                findViewById(R.id.click_guide_bg).setVisibility(View.VISIBLE);
                findViewById(R.id.click_guide_iv).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                clickBtnAnimIv.setVisibility(View.VISIBLE);
                clickBtnAnimIv1.setVisibility(View.VISIBLE);
                clickBtnAnimIv2.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    /**
     * Tries the targets in a fixed order and stops at the first that opens. Before each
     * recordClick, the click-url tag on v holds the URL used for this click, or an empty string
     * when an app opened instead.
     */
    public final void handleLinkClick(View v, String deeplink, String miniProgramCode, String defaultClk) {
        if (splashAd == null || splashAd.getAd() == null) {
            return;
        }
        if (!TextUtils.isEmpty(miniProgramCode)) {
            // A failed launch falls through to the deep link instead of returning.
            if (WxHelper.launchWxMiniProgram(getContext(), miniProgramCode)) {
                // 打开小程序 调用recordClick
                v.setTag(R.id.youdao_adsdk_splash_ad_click_url, "");
                splashAd.getAd().recordClick(v);
                return;
            }
        }
        if (!TextUtils.isEmpty(deeplink)) {
            boolean isOpenSuccess = false;
            // Quick-app deep links are not opened here, so they count as failures and continue to
            // the URL fallback.
            if (!DeepLinkHandler.isQuickAppUrl(splashAd.getAd(), deeplink)) {
                isOpenSuccess = DeepLinkHandler.openOtherApp(getContext(), deeplink, "");
            }
            if (isOpenSuccess) {
                v.setTag(R.id.youdao_adsdk_splash_ad_click_url, "");
                splashAd.getAd().recordClick(v);
                return;
            }
        }
        v.setTag(R.id.youdao_adsdk_splash_ad_click_url, defaultClk);
        // The SDK browser opens only when that option is on; the click is recorded either way.
        if (YouDaoAd.getYouDaoOptions().isSdkBrowserOpenLandpageEnabled()) {
            YouDaoBrowser.open(getContext(), defaultClk, splashAd.getAd());
        }
        splashAd.getAd().recordClick(v);
    }
}
