// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: the creative ids of the
// brand ads that the last splash prefetch cached.
package com.youdao.sdk.nativeads;

import android.text.TextUtils;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.other.FileStore;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheAdUtil {
    public static String getAdCreativeIdsString(String adUnitId) {
        try {
            JSONObject cacheAds = new JSONObject(FileStore.read(YoudaoSDK.getApplicationContext(), "youdao_sdk_preload_ad_info_v2"))
                    .optJSONObject("cacheAds");
            List<String> ids = new ArrayList<>();
            for (Iterator<String> keys = cacheAds == null ? null : cacheAds.keys(); keys != null && keys.hasNext(); ) {
                ids.add(keys.next());
            }
            return TextUtils.join(",", ids);
        } catch (Exception e) {
            return "";
        }
    }
}
