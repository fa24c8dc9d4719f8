package com.youdao.common;

import android.content.Context;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.other.DigestUtil;

import java.io.File;

/**
 * Where the SDK's disk cache keeps a fetched file: its url's hash in the app's cache folder.
 */
public class CacheService {
    public static String getFilePathDiskCache(String url) {
        Context context = YoudaoSDK.getApplicationContext();
        // No context or no url gives an empty string, never null.
        if (context == null || url == null) {
            return "";
        }
        File dir = new File(context.getCacheDir(), "youdao_image_cache");
        // The result is ignored; it is also false when the folder already exists.
        dir.mkdirs();
        return new File(dir, DigestUtil.hash(url)).getPath();
    }
}
