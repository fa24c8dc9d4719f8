/*
 * Exposes the first YdNativePojo of an SDK result as an INativeAd. Title, description, main image
 * and icon are read from element 0, with an empty string when the list is null or empty. The other
 * getters return fixed defaults: empty strings, zeros, false, new empty sets, and null for extras.
 * The render name starts as DefaultRender and can be replaced through setFixedRenderName. The view
 * hooks do nothing, except unbindView, which clears the view's click listener.
 */
package com.zaldenix.sdk.data.ydsdk;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaldenix.sdk.nativeads.INativeAd;
import com.yd.saas.common.pojo.YdNativePojo;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YDSDKNativeAd implements INativeAd {
    /**
     * May be null or empty; each getter that reads a pojo checks both before touching element 0,
     * and getPojos returns this same list reference.
     */
    private List<YdNativePojo> pojos;

    // 策略渲染名
    private String mFixedRenderName = "DefaultRender";

    public YDSDKNativeAd(List<YdNativePojo> pojos) {
        this.pojos = pojos;
    }

    @NonNull
    @Override
    public String getMainImageUrl() {
        if (pojos != null && pojos.size() > 0) {
            // Only the first pojo is read, even when the SDK returned more; any further pojos are
            // reachable only through getPojos.
            return pojos.get(0).imgUrl;
        }

        return "";
    }

    @NonNull
    @Override
    public String getIconImageUrl() {
        if (pojos != null && pojos.size() > 0) {
            return pojos.get(0).iconUrl;
        }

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
        if (pojos != null && pojos.size() > 0) {
            return pojos.get(0).title;
        }
        return "";
    }

    @NonNull
    @Override
    public String getText() {
        if (pojos != null && pojos.size() > 0) {
            return pojos.get(0).desc;
        }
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
        // An empty name falls back here, so setFixedRenderName("") makes this method return Non.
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
    public Object getExtra(String key) {
        return null;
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
        // Only the click listener is removed; any other state set on the view is left as it is.
        view.setOnClickListener(null);
    }

    @Override
    public void setFixedRenderName(@NonNull String fixedRenderName) {
        mFixedRenderName = fixedRenderName;
    }

    public List<YdNativePojo> getPojos() {
        return pojos;
    }
}
