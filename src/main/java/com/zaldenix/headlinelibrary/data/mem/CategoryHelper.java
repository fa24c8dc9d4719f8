package com.zaldenix.headlinelibrary.data.mem;

import android.util.Pair;

import com.zaldenix.headlinelibrary.R;

/**
 * The category tabs of each headline type: a string-array of names and an int-array of the codes
 * the server filters by, both in res/values/headline_arrays.xml. (0, 0) for a type without categories.
 */
public class CategoryHelper {
    private static final CategoryHelper sInstance = new CategoryHelper();

    public static CategoryHelper getInstance() {
        return sInstance;
    }

    public Pair<Integer, Integer> getCategoryArrayId(String type) {
        // Null and unknown types get (0, 0). 0 is never a valid resource id, so callers can test
        // for it.
        switch (type == null ? "" : type) {
            // The names and codes arrays of each pair must keep the same length and order, index
            // for index.
            case "news": case "headline":
                return new Pair<>(R.array.headline_news_category_names, R.array.headline_news_category_codes);
            case "voa": case "meiyu": case "csvoa": case "voavideo": case "japanvideos":
                return new Pair<>(R.array.headline_voa_category_names, R.array.headline_voa_category_codes);
            case "bbc": case "bbcwordvideo":
                return new Pair<>(R.array.headline_bbc_category_names, R.array.headline_bbc_category_codes);
            case "ted": case "topvideos":
                return new Pair<>(R.array.headline_ted_category_names, R.array.headline_ted_category_codes);
            case "smallvideo": case "smallvideojp":
                return new Pair<>(R.array.headline_smallvideo_category_names, R.array.headline_smallvideo_category_codes);
            default:
                return new Pair<>(0, 0);
        }
    }
}
