// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import adstandin.AdFill;

/**
 * Each load fills or errors with no ad; bid prices and win or loss notices are dropped.
 */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded, shown;
    private ServerSideVerificationOptions options;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) { this(context, posId, listener, volumeOn, null); }
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }
    public void setServerSideVerificationOptions(ServerSideVerificationOptions o) { options = o; }
    public void loadAD() {
        AdFill.post(() -> {
            if (!AdFill.fills(posId)) { listener.onError(AdError.noAd()); return; }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }
    public boolean isValid() { return loaded; }
    public boolean hasShown() { return shown; }
    /** Plays through as it shows and earns its reward. */
    public void showAD() {
        shown = true;
        // Fires show, exposure, completion and reward together; the SDK rewards only after
        // playback.
        AdFill.showFull((Activity) context, AdFill.title("优量汇", posId), () -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
        }, listener::onADClick, listener::onADClose);
    }
    public int getECPM() { return AdFill.ecpm(posId); }
    public void setBidECPM(int price) { }
    public void sendWinNotification(int price) { }
    public void sendLossNotification(int price, int reason, String winner) { }
}
