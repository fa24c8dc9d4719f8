// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: what an ad request asks for.
package com.youdao.sdk.nativeads;

import android.location.Location;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    public enum NativeAdAsset {
        TITLE("title"), TEXT("text"), ICON_IMAGE("iconimage"), MAIN_IMAGE("mainimage"), CALL_TO_ACTION_TEXT("ctatext");

        public final String name;

        NativeAdAsset(String name) {
            this.name = name;
        }
    }

    private final String keywords;
    private final Location location;
    private final EnumSet<NativeAdAsset> desiredAssets;
    private final Map<String, String> extraParams;
    private final boolean notSupportTargetedAd;
    private final boolean cacheMedia;

    private RequestParameters(RequestParametersBuilder builder) {
        keywords = builder.keywords;
        location = builder.location;
        desiredAssets = builder.desiredAssets;
        extraParams = builder.extraParams;
        notSupportTargetedAd = builder.notSupportTargetedAd;
        cacheMedia = builder.cacheMedia;
    }

    public static RequestParametersBuilder builder() {
        return new RequestParametersBuilder();
    }

    public String getKeywords() {
        return keywords;
    }

    public Location getLocation() {
        return location;
    }

    public String getDesiredAssets() {
        StringBuilder assets = new StringBuilder();
        if (desiredAssets != null) {
            for (NativeAdAsset asset : desiredAssets) {
                assets.append(assets.length() == 0 ? "" : ",").append(asset.name);
            }
        }
        return assets.toString();
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public boolean isNotSupportTargetedAd() {
        return notSupportTargetedAd;
    }

    public boolean isUploadLastCreativeIds() {
        return false;
    }

    public boolean isCacheMedia() {
        return cacheMedia;
    }

    public static class RequestParametersBuilder {
        private String keywords;
        private Location location;
        private EnumSet<NativeAdAsset> desiredAssets;
        private final Map<String, String> extraParams = new HashMap<>();
        private boolean notSupportTargetedAd;
        private boolean cacheMedia = true;

        public RequestParametersBuilder keywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public RequestParametersBuilder location(Location location) {
            this.location = location;
            return this;
        }

        public RequestParametersBuilder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            this.desiredAssets = desiredAssets;
            return this;
        }

        public RequestParametersBuilder extraParam(String key, String value) {
            extraParams.put(key, value);
            return this;
        }

        public RequestParametersBuilder extraParams(Map<String, String> params) {
            extraParams.putAll(params);
            return this;
        }

        public RequestParametersBuilder notSupportTargetedAd(boolean notSupport) {
            notSupportTargetedAd = notSupport;
            return this;
        }

        public RequestParametersBuilder isCacheMedia(boolean cacheMedia) {
            this.cacheMedia = cacheMedia;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
