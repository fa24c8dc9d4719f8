// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.baidu.mobads.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adstandin.AdFill;

/** A picture ad titled by its ad place. */
public class NativeResponse extends BdAd {
    NativeResponse(String adPlaceId) { super(adPlaceId); }
    public String getTitle() { return title(); }
    public String getDesc() { return title(); }
    public String getActButtonString() { return "查看详情"; }
    public String getIconUrl() { return AdFill.imageUrl("icon"); }
    public String getImageUrl() { return AdFill.imageUrl(title()); }
    public List<String> getMultiPicUrls() { return Collections.singletonList(getImageUrl()); }
    public int getMainPicWidth() { return 640; }
    public int getMainPicHeight() { return 320; }
    public String getVideoUrl() { return null; }
    public int getDuration() { return 0; }
    public String getPublisher() { return "百青藤"; }
    public String getAppVersion() { return ""; }
    public String getAppPrivacyLink() { return ""; }
    public String getAppPermissionLink() { return ""; }

    /** The container's show is told once it is on screen, a click on a click view as a click. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<?> creativeViews, AdInteractionListener l) {
        AdFill.onShowAndClick(container, l::onADExposed, l::onAdClick);
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(x -> l.onAdClick());
    }

    public interface AdInteractionListener {
        void onADExposed();
        void onADExposureFailed(int code);
        void onADStatusChanged();
        void onAdClick();
        void onAdUnionClick();
    }
}
