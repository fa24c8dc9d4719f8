package com.youdao.sdk.splash.data;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.other.NativeAdDataDao;
import com.youdao.sdk.other.SplashAdDao;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The splash ads' Room database: the prefetched schedule and base ad (splash_ad) and the ads'
 * contents (native_ad_data). YoudaoAdSdkDatabase_Impl is its generated body. Writes go through
 * {@link #executor}, one at a time.
 */
public abstract class YoudaoAdSdkDatabase extends RoomDatabase {
    /**
     * One thread runs the writes in the order they were submitted and keeps them off the main
     * thread, where Room refuses queries by default.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();
    private static YoudaoAdSdkDatabase instance;

    /**
     * synchronized so that two first callers can't build two databases over the same file.
     */
    public static synchronized YoudaoAdSdkDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(YoudaoSDK.getApplicationContext(), YoudaoAdSdkDatabase.class, "youdao_ad_sdk.db").build();
        }
        return instance;
    }

    public abstract SplashAdDao splashAdDao();

    public abstract NativeAdDataDao nativeAdDataDao();
}
