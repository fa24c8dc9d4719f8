/*
 * Picks a cached splash ad on a background thread and hands the outcome to a listener on the main
 * thread. doInBackground may first try a time-based first-shot ad. It then walks numbered carousel
 * slots in the database, starting from a persisted position. In both cases it accepts only ads
 * whose group id is in the valid list. The persisted position moves forward after each carousel
 * walk, so consecutive loads start at different slots.
 */
package com.youdao.sdk.other;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.splash.YoudaoSplashAdV2;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

import java.util.List;

public final class LoadSplashAdTask extends AsyncTask<Object, Void, LoadSplashAdTask.SplashLoadResult> {
    /**
     * Called from onPostExecute with every outcome, including null.
     */
    public final SplashAdListener listener;

    public LoadSplashAdTask(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public SplashLoadResult doInBackground(Object[] youdaoSplashAdParameters) {
        String placementId = null;
        YoudaoSplashAdParameters parameters = null;
        // Only the first argument is read, and it must be a YoudaoSplashAdParameters or the cast
        // throws ClassCastException; an empty argument array makes the task yield null.
        if (youdaoSplashAdParameters.length > 0) {
            parameters = (YoudaoSplashAdParameters) youdaoSplashAdParameters[0];
            placementId = parameters.getPlacementId();
        }
        if (parameters == null) {
            return null;
        }
        // Computed once and reused for the first-shot check and for every carousel slot.
        List<String> validGroupIds = SplashValidator.getValidGroupIds(parameters);
        // One timestamp serves every database query, so all slots are judged against the same
        // instant.
        long currentTimeMillis = System.currentTimeMillis();
        // The first-shot path runs only when isSplashEnabled returns false, and a hit returns
        // before the carousel position is advanced.
        if (!SplashAdUtils.isSplashEnabled()) {
            YouDaoLog.d("Splash load loadCachedAd firstShotAdLoad");
            YoudaoSplashAdV2 firstAd = SplashAdUtils.buildSplashAd(YoudaoAdSdkDatabase.getInstance().splashAdDao().queryByTime(currentTimeMillis), parameters.getPlacementId());
            if (firstAd != null) {
                if (validGroupIds.contains(firstAd.getGroupId())) {
                    YouDaoLog.d("Splash load loadCachedAd firstShotAdLoad success");
                    return new SplashLoadResult(firstAd);
                } else {
                    YouDaoLog.d("Splash load loadCachedAd firstShotAdLoad fail : groupId invalid");
                }
            } else {
                YouDaoLog.d("Splash load loadCachedAd firstShotAdLoad fail");
            }
        }
        SplashLoadResult result = null;
        int maxPercent = SplashAdUtils.getMaxSplashPercent();
        // Returning here also keeps the modulo operations below from dividing by zero.
        if (maxPercent == 0) {
            return null;
        }
        // Walk the cached ads round-robin, starting at the stored position
        int splashCountLimit = SplashAdUtils.getSplashCountLimit() % maxPercent;
        // Example: with maxPercent 5 and a stored count of 7 the walk starts at slot 2 and visits
        // 2, 3, 4, 0, 1, each at most once.
        int count = 0;
        while (count < maxPercent) {
            AdConfigItem index = YoudaoAdSdkDatabase.getInstance().splashAdDao().queryByTypeAndTime(splashCountLimit, currentTimeMillis);
            splashCountLimit = (splashCountLimit + 1) % maxPercent;
            count++;
            if (index == null) {
                YouDaoLog.d("Splash load loadCachedAd index ad empty continue");
            } else if (index.effectCarouselPos) {
                result = new SplashLoadResult(true);
                break;
            } else if (!TextUtils.isEmpty(index.adId)) {
                YoudaoSplashAdV2 ad2 = SplashAdUtils.buildSplashAd(index, placementId);
                if (ad2 == null) {
                    YouDaoLog.d("Splash load loadCachedAd index ad detail info empty continue");
                    // A slot whose details cannot be built is reported with code 5 and the walk
                    // moves on.
                    SplashReporter.reportFailure(placementId, 5, "");
                } else if (validGroupIds.contains(ad2.getGroupId())) {
                    result = new SplashLoadResult(ad2);
                    break;
                } else {
                    YouDaoLog.d("Splash load loadCachedAd groupId invalid");
                }
            }
        }
        // The stored position moves forward by exactly one, however many slots were scanned and
        // whether or not an ad was found; stored 7 with maxPercent 5 becomes 3.
        SplashAdUtils.setSplashCount((SplashAdUtils.getSplashCountLimit() + 1) % maxPercent);
        return result;
    }

    @Override
    public void onPostExecute(SplashLoadResult result) {
        super.onPostExecute(result);
        // Runs on the main thread; result is null when no parameters were given, maxPercent was 0
        // or no slot yielded a result.
        listener.onSplashAdLoaded(result);
    }

    /**
     * Only one of the two fields is set by each constructor: ad for a chosen ad, noAd for a
     * carousel slot that deliberately shows nothing.
     */
    public static class SplashLoadResult {
        public YoudaoSplashAdV2 ad;
        public boolean noAd;

        public SplashLoadResult(YoudaoSplashAdV2 ad) {
            this.ad = ad;
        }

        public SplashLoadResult(boolean noAd) {
            this.noAd = noAd;
        }
    }

    public interface SplashAdListener {
        public void onSplashAdLoaded(SplashLoadResult result);
    }
}
