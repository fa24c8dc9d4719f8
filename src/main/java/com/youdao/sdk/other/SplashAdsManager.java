/*
 * Process-wide singleton that keeps preloaded splash ads and picks one by weighted rotation.
 * pickAd parses the stored JSON, reduces weightIndex modulo totalWeight and walks cacheAds, adding
 * weights until the running sum exceeds the index. getSplashAd uses the resulting position in
 * preloadAdList, so ads must be added in the same order as their cacheAds entries.
 * advanceWeightIndex moves the rotation on and persists it through AdPreferences; Lombok generates
 * getters, equals, hashCode and toString for the fields.
 */
package com.youdao.sdk.other;

import android.util.Pair;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.YoudaoSplashAd;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Getter
@EqualsAndHashCode
@ToString
public class SplashAdsManager {

    public static SplashAdsManager getInstance() {
        return SplashAdsManager.SingletonHolder.getInstance();
    }

    /**
     * Returns null when nothing is preloaded, when the chosen position lies past the list, or when
     * the ad there is null or not valid.
     */
    public YoudaoSplashAd getSplashAd() {

        if (preloadAdList == null || preloadAdList.isEmpty()) {
            return null;
        }

        Pair<Integer, YoudaoSplashAd> splashAdPair = pickAd();

        //注意可能出现数组下标越界异常ArrayIndexOutOfBoundsException
        if (splashAdPair.first < preloadAdList.size()) {
            YoudaoSplashAd splashAd = preloadAdList.get(splashAdPair.first);
            if (splashAd != null && splashAd.isAdValid()) {
                return splashAd;
            }
        }
        return null;
    }

    /**
     * 根据weightIndex按广告在集合cacheAds中的顺位加权选取一个子广告，每个广告的权重在配置中指定
     */
    public Pair<Integer, YoudaoSplashAd> pickAd() {

        int adindex = 0;
        int adSize = 0;
        YoudaoSplashAd selectedAd = null;
        try {
            JSONObject jsonObject = new JSONObject(preloadAdJson);

            int totalWeight = jsonObject.getInt("totalWeight");
            JSONArray cacheAdList = jsonObject.getJSONArray("cacheAds");
            if (totalWeight == 0) {
                return new Pair<>(0, selectedAd);
            }

            // Keeps the index within range and stores the reduced value in the field. Example:
            // weights 3 and 5, totalWeight 8, weightIndex 14 becomes 6; the running sums are 3
            // then 8, and 6 < 8 picks position 1.
            weightIndex %= totalWeight;

            adSize = cacheAdList.length();

            YouDaoLog.d("adSize = " + adSize);

            int temp = 0;
            for (int i = 0; i < adSize; i++) {

                JSONObject object = cacheAdList.getJSONObject(i);
                // Each entry up to the pick is parsed only to read its weight; the ad in the
                // returned pair is the last one parsed.
                selectedAd = new YoudaoSplashAd(object);

                YouDaoLog.v(selectedAd.toString());

                temp = temp + selectedAd.getWeight();
                YouDaoLog.d("weightIndex = " + weightIndex + " totalWeight = " + totalWeight);
                if (weightIndex < temp) {
                    adindex = i;
                    break;
                }
                // When the weights run out before the sum exceeds the index, position adSize is
                // returned, which getSplashAd rejects.
                if (i == adSize - 1) {
                    adindex = adSize;
                    break;
                }
            }
        } catch (JSONException e) {
            // 遍历中解析失败时返回越界下标，表示未选中广告
            adindex = adSize;
        }
        YouDaoLog.d("adindex = " + adindex);

        return new Pair<>(adindex, selectedAd);
    }

    private static abstract class SingletonHolder {

        /**
         * The holder idiom creates the instance on first use, when the nested class is
         * initialized.
         */
        private static final SplashAdsManager instance = new SplashAdsManager();

        public static SplashAdsManager getInstance() {

            return instance;
        }
    }

    private String placementId;

    private String preloadAdJson;

    private List<YoudaoSplashAd> preloadAdList = new ArrayList<>();

    /**
     * Loaded once when the singleton is created, so the rotation resumes from the value an earlier
     * run persisted.
     */
    private int weightIndex = AdPreferences.getSplashWeightIndex();

    private SplashAdsManager() {
        YouDaoLog.d("weightIndex = " + weightIndex);
    }

    public void setPreloadAdJson(String preloadAdJson) {
        this.preloadAdJson = preloadAdJson;
    }

    public void addPreloadAd(YoudaoSplashAd ad) {
        preloadAdList.add(ad);
    }

    public void advanceWeightIndex() {
        weightIndex++;
        AdPreferences.setSplashWeightIndex(weightIndex);
    }
}
