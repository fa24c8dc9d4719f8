/*
 * Overlays a rewarded video with its countdown, mute toggle, call-to-action and close controls,
 * and ties the mute button to the device's music volume. bind must run first, because it inflates
 * the landscape or portrait layout and wires the child views the other methods use.
 * activateControls stores the current music volume, syncs the mute icon, starts listening for
 * volume broadcasts and takes audio focus. release restores the stored volume, stops listening and
 * gives focus back. The stored volume in AdPreferences is shared by the mute button, the volume
 * receiver and release, and a zero set by the mute button is not stored, so unmuting returns to
 * the earlier level.
 */
package com.youdao.sdk.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youdao.sdk.R;
import com.youdao.sdk.other.AdPreferences;
import com.youdao.sdk.other.DisplayUtil;
import com.youdao.sdk.other.Drawables;

public class RewardedVideoControlView extends RelativeLayout {

    /**
     * Notified before the ad handles a click on the whole overlay or on the call-to-action.
     */
    public interface ActionListener {
        void onAdClick();
    }

    public NativeVideoAd videoAd;
    public AudioManager audioManager;
    /**
     * Non-null only between registerVolumeReceiver and unregisterVolumeReceiver, so repeating
     * either call has no further effect.
     */
    public VolumeReceiver volumeReceiver;

    public ViewGroup countdownContainer;
    public TextView leftText;
    public ImageView muteIcon;
    public TextView ctaText;
    public View closeButton;
    public View closeArea;
    public boolean showCloseIcon;
    /**
     * True while the portrait info card is still pending; initCta is then deferred to
     * onCountdownTick.
     */
    public boolean showInfoCard;

    public RewardedVideoCtaInfoView ctaInfoView;
    public ActionListener listener;

    public RewardedVideoControlView(Context context) {
        this(context, null);
    }

    public RewardedVideoControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardedVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAudioManager(context);
    }

    public final void initAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void bind(NativeVideoAd videoAd, ActionListener l, boolean showCloseIcon) {
        this.videoAd = videoAd;
        this.listener = l;
        this.showCloseIcon = showCloseIcon;

        // Landscape ads never get the pending info card; portrait ads get it only when
        // shouldShowInfoView holds.
        showInfoCard = !videoAd.isLandscape() && shouldShowInfoView();

        if (videoAd.isLandscape()) {
            inflate(getContext(), R.layout.youdao_adsdk_view_video_control_land, this);
        } else {
            inflate(getContext(), R.layout.youdao_adsdk_view_video_control_port, this);
        }
        initMuteButton();
        initViews();
        // When the info card is pending, the call-to-action is left unbound here and set up later
        // by onCountdownTick.
        if (!showInfoCard) {
            initCta();
        }
        setVisibility(View.VISIBLE);
        // The close views are added after inflation, so they sit on top of the inflated layout.
        initCloseViews();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
                // Taps on the overlay that no child consumes count as an ad click, and the
                // listener hears about it first.
                RewardedVideoControlView.this.videoAd.getNativeResponse().handleClick(v);
            }
        });
    }

    public final void initViews() {
        countdownContainer = findViewById(R.id.countdown_container);
        leftText = findViewById(R.id.left_tv);

        ImageView closeBtn = findViewById(R.id.right_iv);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        // This inflated close icon follows showCloseIcon; the separate close button and area
        // appear only through hideControls.
        closeBtn.setVisibility(showCloseIcon ? View.VISIBLE : View.GONE);
    }

    public final boolean shouldShowInfoView() {
        // True for a download ad that has app info, or for a non-download ad with both an icon URL
        // and a title; a download ad without app info gives false.
        return videoAd.getNativeResponse().isDownloadApk() && videoAd.getNativeResponse().getDownloadAppInfo() != null ||
                !videoAd.getNativeResponse().isDownloadApk() &&
                        !TextUtils.isEmpty(videoAd.getNativeResponse().getIconImageUrl()) &&
                        !TextUtils.isEmpty(videoAd.getNativeResponse().getTitle());
    }

    public final void initCta() {
        boolean isApp = videoAd.getNativeResponse().isDownloadApk();
        String cta =  videoAd.getNativeResponse().getCallToAction();
        if (TextUtils.isEmpty(cta)) {
            // An empty call-to-action falls back to a download label or a view-details label,
            // chosen by ad type.
            cta = isApp ? "立即下载" : "查看详情";
        }
        // Chooses the info card whenever its data exists, in either orientation; ctaText then
        // points at the card's own button, so the click and hide code treat both cases alike.
        if (shouldShowInfoView()) {
            ctaInfoView = findViewById(R.id.ad_info_view);
            if (isApp) {
                ctaInfoView.bindDownloadView(videoAd.isLandscape(), cta, videoAd.getNativeResponse().getDownloadAppInfo());
            } else {
                ctaInfoView.bindVideoView(videoAd.isLandscape(), cta, videoAd.getNativeResponse().getIconImageUrl(),
                        videoAd.getNativeResponse().getTitle());
            }
            ctaText = (TextView) ctaInfoView.findViewById(R.id.cta_tv);
        } else {
            ctaText = findViewById(R.id.cta_tv);
            ctaText.setText(cta);
            ctaText.setVisibility(View.VISIBLE);
        }
        ctaText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCta2(v);
            }
        });
    }

    /**
     * Restores the volume saved at activation or by the receiver since then; when the stored value
     * does not parse, the music volume is set to 0.
     */
    public void release() {
        restoreMusicVolume();
        unregisterVolumeReceiver();
        // The null listener matches the null passed to requestAudioFocus in activateControls.
        audioManager.abandonAudioFocus(null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching unregisters the receiver but leaves the volume and audio focus to release.
        unregisterVolumeReceiver();
    }

    public final void restoreMusicVolume() {
        int originalVolume = getStoredMusicVolume();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
    }

    public final void storeMusicVolume() {
        // Stored as a string under one shared preference key, so the newest store wins.
        AdPreferences.putString("originalVolume", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
    }

    private int getStoredMusicVolume() {
        try {
            return Integer.parseInt(AdPreferences.getString("originalVolume"));
        } catch (NumberFormatException e) {
            // Any stored value that is not a plain integer reads as 0.
            return 0;
        }
    }

    public void activateControls() {
        // Saving first gives release and the mute button a volume to return to even if no volume
        // broadcast ever arrives.
        storeMusicVolume();
        setMuteIconSelected(isVolumeZero());
        registerVolumeReceiver();
        audioManager.requestAudioFocus(null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    public final void initCloseViews() {
        closeButton = new Button(getContext());
        closeButton.setVisibility(View.GONE);
        // Sizes scale with MediaView.scale: at a scale of 1 the button is 18 dp square, with 10 dp
        // top and right margins.
        int bounds = DisplayUtil.dpToPx(getContext(), 18 * MediaView.scale);
        int margin = DisplayUtil.dpToPx(getContext(), 10 * MediaView.scale);
        LayoutParams layoutParams = new LayoutParams(bounds, bounds);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, margin, margin, 0);

        closeButton.setBackgroundDrawable(Drawables.VIDEO_AD_CLOSE.decodeImage(getContext()));
        closeButton.setLayoutParams(layoutParams);

        closeArea = new View(getContext());
        // The invisible 48 dp area at the same corner enlarges the close target beyond the 18 dp
        // button.
        int size = DisplayUtil.dpToPx(getContext(), 48 * MediaView.scale);
        LayoutParams areaLayoutParams = new LayoutParams(size, size);
        areaLayoutParams.addRule(ALIGN_PARENT_TOP);
        areaLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        areaLayoutParams.setMargins(DisplayUtil.dpToPx(getContext(), 10 * MediaView.scale), 0, 0, 0);

        closeArea.setLayoutParams(areaLayoutParams);
        closeArea.setClickable(true);
        // Both close views stay hidden until hideControls.
        closeArea.setVisibility(View.GONE);
        addView(closeButton);
        addView(closeArea);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        closeArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    public final void initMuteButton() {
        muteIcon = findViewById(R.id.mute_iv);
        muteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected icon means muted. A tap at zero volume restores the stored level, or
                // 2 when the stored level is 0; a tap at any other volume sets it to 0.
                boolean volumeIsZero = isVolumeZero();
                if (volumeIsZero) {
                    int savedVolume = getStoredMusicVolume();
                    savedVolume = savedVolume == 0 ? 2 : savedVolume;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
                // At volume 7, a tap sets 0, selects the icon and records a mute; the broadcast
                // that follows finds the icon already selected, so 7 stays stored for the next
                // unmute.
                setMuteIconSelected(!volumeIsZero);
                trackMuteChange(!volumeIsZero);
            }
        });
    }

    public final void handleCta2(View cta) {
        if (listener != null) {
            listener.onAdClick();
        }
        videoAd.getNativeResponse().handleCta(cta);
    }

    public final void closeActivity() {
        // Requires the view's context to be an Activity; the cast fails otherwise.
        Activity activity = (Activity) getContext();
        activity.finish();
    }

    public final void setMuteIconSelected(boolean selected) {
        muteIcon.setSelected(selected);
    }

    public final boolean isVolumeZero() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    /**
     * Hides the countdown, call-to-action and mute icon, and reveals the top-right close button
     * and its larger touch area.
     */
    public void hideControls() {
        countdownContainer.setVisibility(View.GONE);
        if (ctaInfoView != null) {
            ctaInfoView.setVisibility(View.GONE);
        }
        if (ctaText != null) {
            ctaText.setVisibility(View.GONE);
        }
        muteIcon.setVisibility(View.GONE);
        closeArea.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    public void onCountdownTick(int left) {
        // Binds the pending call-to-action on the first tick with at least 3 left; clearing the
        // flag means this happens once.
        if (showInfoCard && left >= 3) {
            showInfoCard = false;
            initCta();
        }
    }

    public void updateCountdown(int left) {
        // Negative counts show as 0.
        if (left < 0) {
            left = 0;
        }
        leftText.setText(String.valueOf(left));
    }

    public final void registerVolumeReceiver() {
        if (volumeReceiver == null) {
            volumeReceiver = new VolumeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            getContext().registerReceiver(volumeReceiver, intentFilter);
        }
    }

    public final void unregisterVolumeReceiver() {
        if (volumeReceiver != null) {
            getContext().unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    public class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 通过广播来监听音量变化
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                boolean volumeIsZero = isVolumeZero();
                // The two differ when the volume changed without the mute button, e.g. hardware
                // keys took it to 0 while the icon was unselected.
                boolean changedOutside = volumeIsZero != muteIcon.isSelected();
                // 记录当前音量；静音按钮造成的 0 不记录，以便恢复原音量
                if (!volumeIsZero || changedOutside) {
                    storeMusicVolume();
                }
                if (changedOutside) {
                    setMuteIconSelected(volumeIsZero);
                    trackMuteChange(volumeIsZero);
                }
            }
        }
    }

    public final void trackMuteChange(boolean volumeIsZero) {
        // Mute and unmute are both reported to the video ad, whether they came from the button or
        // from outside changes.
        if (volumeIsZero) {
            videoAd.recordMute();
        } else {
            videoAd.recordUnmute();
        }
    }
}
