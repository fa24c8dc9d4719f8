// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

import adstandin.AdFill;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    final View view;
    private final String title;

    TTNativeAd(Context context, String title) {
        this.title = title;
        view = AdFill.view(context, title);
    }
    public String getTitle() { return title; }
    public String getDescription() { return title; }
    public String getButtonText() { return "查看详情"; }
    public String getSource() { return "穿山甲"; }
    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_BROWSER; }
    public TTImage getIcon() { return new TTImage(AdFill.imageUrl("icon")); }
    public List<TTImage> getImageList() { return Collections.singletonList(new TTImage(AdFill.imageUrl(title))); }
    public View getAdView() { return view; }
    public void setActivityForDownloadApp(Activity activity) { }

    /** The container's show is told once it is on screen, a click on any of the click views as a click. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener l) {
        AdFill.onShowAndClick(container, () -> l.onAdShow(this), () -> l.onAdClicked(container, this));
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(x -> l.onAdClicked(x, this));
        if (creativeViews != null) for (View v : creativeViews) v.setOnClickListener(x -> l.onAdCreativeClick(x, this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }
}
