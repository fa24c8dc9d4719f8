/*
 * Lazily creates one shared caching proxy server, kept in a static field, that stores at most 50
 * cached files under DownloadPrompt.sdkPath; only the first caller's context is used to build it.
 */
package com.youdao.sdk.other;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public abstract class VideoCacheManager {

    public  static  HttpProxyCacheServer instance ;

    public static  HttpProxyCacheServer getInstance(Context context){
        if (instance == null){
            instance = createProxy(context);
        }
        return  instance ;
    }

    public static HttpProxyCacheServer createProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheFilesCount(50).cacheDirectory(new File(DownloadPrompt.sdkPath))
                .build();
    }

}
