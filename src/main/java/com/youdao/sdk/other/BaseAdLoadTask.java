/*
 * Runs a database lookup off the main thread, then passes the built splash ad to the
 * LoadResultListener from onPostExecute on the main thread. The result is null when there is no
 * placement id or no stored config.
 */
package com.youdao.sdk.other;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.youdao.sdk.splash.YoudaoSplashAdV2;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

public final class BaseAdLoadTask extends AsyncTask<Object, Void, YoudaoSplashAdV2 > {

    public final LoadResultListener listener;

    public BaseAdLoadTask(LoadResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(YoudaoSplashAdV2 ad) {
        super.onPostExecute(ad);
        // The listener is optional; with none set, the result is dropped.
        LoadResultListener listener = this.listener;
        if (listener != null) {
            listener.onResult(ad);
        }
    }

    // Loads the stored base ad config and builds a splash ad for the placement.
    @Override
    public YoudaoSplashAdV2 doInBackground(Object... params) {
        // A missing first parameter becomes an empty id, which skips the lookup and yields null; a
        // first parameter that is not a String throws ClassCastException here.
        String placementId = params.length > 0 ? (String) params[0] : "";

        if (!TextUtils.isEmpty(placementId)) {

            YoudaoAdSdkDatabase database = YoudaoAdSdkDatabase.getInstance();

            // The config is always read under the fixed key "base_ad_id", whatever the placement;
            // only the build step uses the placement id.
            AdConfigItem config = database.splashAdDao().queryByKey("base_ad_id");

            if (config != null) {
                return SplashAdUtils.buildSplashAd(config, placementId);
            }
        }

        return null;
    }

    public interface LoadResultListener {
        void onResult(YoudaoSplashAdV2 ad);
    }

}
