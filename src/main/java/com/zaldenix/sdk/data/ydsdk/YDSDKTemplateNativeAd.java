/*
 * Holds the views returned by a template ad request, together with the requested width, height and
 * stream type, and exposes them through plain getters. Because the SDK supplies finished views,
 * every asset-style INativeAd getter returns a fixed default: empty strings, zero, false, new
 * empty sets and null extras. The render name defaults to DefaultRender and can be replaced.
 * unbindView clears the given view's click listener.
 */
package com.zaldenix.sdk.data.ydsdk;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaldenix.sdk.nativeads.INativeAd;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YDSDKTemplateNativeAd implements INativeAd {
    /**
     * The list as received from the SDK callback, or a one-view stub list; it may be null and is
     * returned unchanged by getAdViews.
     */
    private List<View> adViews;
    /**
     * The size requested by the source, not the views' measured size; 0 means no size was set.
     */
    private int width;
    private int height;
    private int streamType;
    private String mFixedRenderName = "DefaultRender";

    public YDSDKTemplateNativeAd(List<View> adView, int width, int height, int streamType) {
        this.adViews = adView;
        this.width = width;
        this.height = height;
        this.streamType = streamType;
    }

    @NonNull
    @Override
    public String getMainImageUrl() {
        return "";
    }

    @NonNull
    @Override
    public String getIconImageUrl() {
        return "";
    }

    @NonNull
    @Override
    public String getClickDestinationUrl() {
        return "";
    }

    @NonNull
    @Override
    public String getCallToAction() {
        return "";
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @NonNull
    @Override
    public String getTitle() {
        return "";
    }

    @NonNull
    @Override
    public String getText() {
        return "";
    }

    @Override
    public boolean isVideoAd() {
        return false;
    }

    @Override
    public boolean isDownloadAd() {
        return false;
    }

    @Override
    public Double getStarRating() {
        return 0d;
    }

    @NonNull
    @Override
    public String getRenderName() {
        // An empty name falls back to Non, the same rule as in YDSDKNativeAd.
        if (!TextUtils.isEmpty(mFixedRenderName)) {
            return mFixedRenderName;
        }

        return "Non";
    }

    @Override
    public Set<String> getImpressionUrls() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getClickUrls() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getVideoUrls() {
        return new HashSet<>();
    }

    @Override
    public Map<String, Object> getExtras() {
        return null;
    }

    @Override
    public Object getExtra(String s) {
        return s;
    }

    @Override
    public void bindView(@NonNull View view) {

    }

    @Override
    public void prepareView(@NonNull View view) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void unbindView(View view) {
        // Only the click listener is removed; the view stays attached to whatever parent holds it.
        view.setOnClickListener(null);
    }

    @Override
    public void setFixedRenderName(@NonNull String fixedRenderName) {
        mFixedRenderName = fixedRenderName;
    }

    public List<View> getAdViews() {
        return adViews;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The stream type captured at load time; later setStreamType calls on the source do not change
     * it.
     */
    public int getStreamType() {
        return streamType;
    }
}
