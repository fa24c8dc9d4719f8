/*
 * Builds the request parameters for splash ad loads. A builder gathers context, placement id, logo
 * and navigation heights, a targeted-ad opt-out and extra key/value pairs, then freezes the pairs
 * into a read-only map. Each getter on the built object starts from one shared builder step that
 * copies those pairs into a fresh map and adds the height entries. Each getter then varies the
 * request by turning off media caching, adding a brand flag or adding a group id list.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;

import com.youdao.sdk.other.BrandFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;

public class YoudaoSplashAdParameters {

    @Getter
    private Context context;

    @Getter
    private String placementId;

    /**
     * Sent as logo_height only when positive, and navHeight likewise as nav_height; zero or a
     * negative value leaves the entry out.
     */
    private int logoHeight;

    private int navHeight;

    private final boolean notSupportTargetedAd;

    private Map<String, String> extraParams;

    public YoudaoSplashAdParameters(Context context, String placementId, int logoHeight, int navHeight,
                                    boolean notSupportTargetedAd, Map<String, String> extraParams) {
        this.context = context;
        this.placementId = placementId;
        this.logoHeight = logoHeight;
        this.navHeight = navHeight;
        this.notSupportTargetedAd = notSupportTargetedAd;
        this.extraParams = extraParams;
    }

    public static YoudaoSplashAdParametersBuilder builder() {
        return new YoudaoSplashAdParametersBuilder();
    }

    private RequestParameters.RequestParametersBuilder getRequestParametersBuilder() {
        // Works on a fresh copy because the map from build() is unmodifiable, and so each call
        // starts from the same base pairs.
        final Map<String, String> extraParamsMap = new HashMap<String, String>();
        if (extraParams != null) {
            extraParamsMap.putAll(extraParams);
        }
        // Put after the copy, so these entries replace any logo_height or nav_height supplied as
        // extra params.
        if (logoHeight > 0) {
            extraParamsMap.put("logo_height", String.valueOf(logoHeight));
        }
        if (navHeight > 0) {
            extraParamsMap.put("nav_height", String.valueOf(navHeight));
        }

        final RequestParameters.RequestParametersBuilder builder = RequestParameters
                .builder()
                .extraParams(extraParamsMap)
                .notSupportTargetedAd(notSupportTargetedAd);

        return builder;
    }

    /**
     * Only drops the context reference; getContext returns null afterwards while the request
     * getters still work.
     */
    public void destroy() {
        context = null;
    }

    public RequestParameters getRequestParameters() {
        return getRequestParametersBuilder().build();
    }

    public RequestParameters getRealAdRequestParameters() {
        final RequestParameters.RequestParametersBuilder builder = getRequestParametersBuilder().isCacheMedia(false);
        return builder.build();
    }


    /**
     * Adds the BrandFlags request flag with the value "true" on top of the base parameters and
     * disables media caching.
     */
    public RequestParameters getRealBrandAdRequestParameters() {
        final RequestParameters.RequestParametersBuilder builder = getRequestParametersBuilder()
                .extraParam(BrandFlags.brandRequestFlag, "true")
                .isCacheMedia(false);
        return builder.build();
    }

    public RequestParameters getRequestParametersWithGroupId(int[] groupIds) {
        // Joins ids with commas and drops the trailing one: {3, 7} gives "3,7"; an empty array
        // gives an empty groupIds value.
        final StringBuilder stringBuilder = new StringBuilder();
        for (int groupId : groupIds) {
            stringBuilder.append(groupId).append(",");
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return getRequestParametersBuilder().extraParam("groupIds", stringBuilder.toString()).build();
    }

    public static class YoudaoSplashAdParametersBuilder {

        private Context context;
        private String placementId;
        private int logoHeight;
        private int navHeight;
        private boolean notSupportTargetedAd;
        /**
         * Parallel lists in call order, so index i of keys pairs with index i of values; both are
         * created together on first use.
         */
        private ArrayList<String> extraParamKeys;
        private ArrayList<String> extraParamValues;

        public YoudaoSplashAdParametersBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public YoudaoSplashAdParametersBuilder placementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public YoudaoSplashAdParametersBuilder logoHeight(int logoHeight) {
            this.logoHeight = logoHeight;
            return this;
        }

        public YoudaoSplashAdParametersBuilder navHeight(int navHeight) {
            this.navHeight = navHeight;
            return this;
        }

        public YoudaoSplashAdParametersBuilder notSupportTargetedAd(boolean notSupportTargetedAd) {
            this.notSupportTargetedAd = notSupportTargetedAd;
            return this;
        }

        public YoudaoSplashAdParametersBuilder extraParam(String key, String value) {
            if (extraParamKeys == null) {
                extraParamKeys = new ArrayList<String>();
                extraParamValues = new ArrayList<String>();
            }

            extraParamKeys.add(key);
            extraParamValues.add(value);
            return this;
        }

        public YoudaoSplashAdParametersBuilder extraParams(Map<? extends String, ? extends String> map) {
            // Unlike extraParam, a null map is rejected at once; entries are appended in the map's
            // iteration order.
            if (map == null) throw new NullPointerException("extraParams cannot be null");

            if (extraParamKeys == null) {
                extraParamKeys = new ArrayList<String>();
                extraParamValues = new ArrayList<String>();
            }

            for (Map.Entry<? extends String, ? extends String> entry : map.entrySet()) {
                extraParamKeys.add(entry.getKey());
                extraParamValues.add(entry.getValue());
            }

            return this;
        }

        public YoudaoSplashAdParametersBuilder clearExtraParams() {
            // Empties the lists but keeps them allocated, so later extraParam calls reuse them.
            if (extraParamKeys != null) {
                extraParamKeys.clear();
                extraParamValues.clear();
            }
            return this;
        }

        public YoudaoSplashAdParameters build() {
            Map<String, String> extraParams;
            final int extraParamsSize = extraParamKeys == null ? 0 : extraParamKeys.size();
            // Zero or one pair use the compact immutable maps; more pairs go into a LinkedHashMap
            // that keeps call order, where a repeated key keeps its first position but takes the
            // last value.
            switch (extraParamsSize) {
                case 0:
                    extraParams = Collections.emptyMap();
                    break;
                case 1:
                    extraParams = Collections.singletonMap(extraParamKeys.get(0),
                            extraParamValues.get(0));
                    break;
                default:
                    // Capacity is derived from the pair count: 6 pairs give 1 + 6 + 3/3 = 8, 2
                    // pairs give 1 + 2 + (-1)/3 = 3 since integer division truncates toward zero;
                    // from 2^30 pairs on it is capped at Integer.MAX_VALUE.
                    extraParams = new LinkedHashMap<String, String>(extraParamsSize < 1 << 30 ? 1 + extraParamsSize + (extraParamsSize - 3) / 3 : Integer.MAX_VALUE);
                    for (int i = 0; i < extraParamKeys.size(); i++) {
                        extraParams.put(extraParamKeys.get(i), extraParamValues.get(i));
                    }
                    // Wrapped read-only, matching the immutable maps used for zero or one pair.
                    extraParams = Collections.unmodifiableMap(extraParams);
            }

            return new YoudaoSplashAdParameters(context, placementId, logoHeight, navHeight, notSupportTargetedAd, extraParams);
        }

        @Override
        public String toString() {
            return "YoudaoSplashAdParameters.YoudaoSplashAdParametersBuilder(context=" + this.context + ", placementId=" + this.placementId + ", logoHeight=" + this.logoHeight + ", navHeight=" + this.navHeight + ", notSupportTargetedAd=" + this.notSupportTargetedAd + ", extraParams$key=" + this.extraParamKeys + ", extraParams$value=" + this.extraParamValues + ")";
        }
    }
}
