// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

import adstandin.AdFill;

/** A picture ad (pattern type 1) titled by its position id. */
public class NativeUnifiedADData {
    private final String posId, title;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId, String title) { this.posId = posId; this.title = title; }
    public String getTitle() { return title; }
    public String getDesc() { return title; }
    public String getButtonText() { return "查看详情"; }
    public String getIconUrl() { return AdFill.imageUrl("icon"); }
    public String getImgUrl() { return AdFill.imageUrl(title); }
    public List<String> getImgList() { return Collections.singletonList(getImgUrl()); }
    public int getPictureWidth() { return 640; }
    public int getPictureHeight() { return 320; }
    public int getAdPatternType() { return 1; }
    public boolean isAppAd() { return false; }
    public int getAppStatus() { return 0; }
    public int getProgress() { return 0; }
    public int getVideoDuration() { return 0; }
    public int getECPM() { return AdFill.ecpm(posId); }
    public void setBidECPM(int price) { }
    public void sendWinNotification(int price) { }
    public void sendLossNotification(int price, int reason, String winner) { }
    public void setNativeAdEventListener(NativeADEventListener l) { listener = l; }

    /** The container's show is told once it is on screen, a click on a click view as a click. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        // logoParams is ignored here; the SDK places its ad logo in the container by it.
        AdFill.onShowAndClick(container, () -> { if (listener != null) listener.onADExposed(); }, () -> { if (listener != null) listener.onADClicked(); });
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(x -> { if (listener != null) listener.onADClicked(); });
    }
    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener l) { }
    public void startVideo() { }
    public void pauseVideo() { }
    public void resumeVideo() { }
    public void stopVideo() { }
    public void setVideoMute(boolean mute) { }
    public void resume() { }
    public void destroy() { }
}
