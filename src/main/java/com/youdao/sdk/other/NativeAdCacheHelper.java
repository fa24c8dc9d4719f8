/*
 * Finds the image and video URLs a native or splash ad refers to, checks whether each is already
 * on disk, and starts caching the missing ones. The collect methods gather URLs from the
 * response's main and icon images and from its extras, including JSON array extras, and
 * isAllCached and cacheAllAssets both build on those lists. Splash ads are parsed from their
 * stored raw JSON; their primary media goes through cacheSplashMedia, which tries the video first
 * and falls back to the cover image. Once that media is cached, the ad's database row is marked
 * deleted. Failed loads are recorded through DataTracker as LOAD abnormal behaviour.
 */
package com.youdao.sdk.other;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youdao.common.CacheService;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.AbnormalBehaviorType;
import com.youdao.sdk.nativeads.ImageService;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;
import com.youdao.sdk.video.NativeVideoAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeAdCacheHelper {

    /**
     * 检查图片是否已经完成缓存
     * @return 返回图片文件存储地址（全路径）。若还未缓存，则返回空字符串
     */
    public static String getCachedFilePath(String imageUrl) {
        // Null and empty URLs count as not cached.
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        // URLs accepted by isInlineUrl are answered from the video preloader's cache and never
        // from CacheService.
        if (isInlineUrl(imageUrl)) {
            if (VideoPreloader.isVideoCached(imageUrl)) {
                return VideoPreloader.getVideoPath(imageUrl);
            } else {
                return "";
            }
        }

        // For other URLs the disk cache only maps the URL to a path, so the file must also exist
        // before the path is returned.
        String diskCacheFilePath = CacheService.getFilePathDiskCache(imageUrl);
        if (TextUtils.isEmpty(diskCacheFilePath)) {
            return "";
        } else {
            File file = new File(diskCacheFilePath);
            if (file.exists()) {
                return diskCacheFilePath;
            } else {
                return "";
            }
        }
    }

    /**
     * Matching is case-insensitive and by substring, so a key such as "coverImage2" also counts as
     * an image key.
     */
    public static boolean isMainImageKey(String key) {
        if(key == null) {
            return false;
        }
        return key.toLowerCase().contains("mainimage") || key.toLowerCase().contains("coverimage");
    }

    public static boolean isAllCached(NativeResponse response) {
        // Images and videos are checked together; the list is not de-duplicated, so a repeated URL
        // is simply checked twice.
        List<String> imageUrls = new ArrayList<>();
        imageUrls.addAll(collectImageUrls(response));
        imageUrls.addAll(collectVideoUrls(response));

        for(String url : imageUrls) {
            // Empty entries, such as the placeholders made by toStringList, are ignored, and a
            // response with no URLs counts as fully cached.
            if(!TextUtils.isEmpty(url)) {
                if (getCachedFilePath(url).isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isInlineUrl(String url) {
        return url.endsWith("") || url.endsWith("");
    }

    /**
     * 拿到信息流所有的资源进行缓存
     */
    public static void cacheAllAssets(NativeResponse response) {
        // Both caches start asynchronously and nothing reports when they finish; per-URL failures
        // show up only in DataTracker.
        List<String> imageUrls = NativeAdCacheHelper.collectImageUrls(response);
        List<String> videoUrls = NativeAdCacheHelper.collectVideoUrls(response);
        NativeAdCacheHelper.cacheImages(response.getAdUnitId(), response.getCreativeId(), imageUrls);
        NativeAdCacheHelper.cacheVideoUrls(response.getAdUnitId(), response.getCreativeId(), videoUrls);
    }

    public static List<String> collectVideoUrls(NativeResponse response) {
        List<String> videoUrls = new ArrayList<>();
        Map<String, Object> extras = response.getExtras();
        // Only String values are taken here; JSON array extras are added separately below.
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            if (isVideoUrlKey(entry.getKey()) && entry.getValue() instanceof String) {
                videoUrls.add((String) entry.getValue());
            }
        }

        // The cast assumes this extra, when present, is a JSONArray; any other type throws
        // ClassCastException.
        if (extras.get(NativeVideoAd.MULTI_VIDEO_URL) != null) {
            videoUrls.addAll(toStringList((JSONArray) extras.get(NativeVideoAd.MULTI_VIDEO_URL)));
        }
        return videoUrls;
    }

    /**
     * Unlike isVideoUrlKey, which accepts any key containing "videourl", this checks only the
     * exact "videourl" extra, and it is false for a null response.
     */
    public static boolean hasVideoUrl(NativeResponse response) {
        if (response != null && !TextUtils.isEmpty(response.getStringExtra("videourl", ""))) {
            return true;
        }
        return false;
    }

    public static void deleteSplashAd(String adId) {
        // The update runs on the database executor, off the caller's thread, and sets the deleted
        // mark on the native ad data row with this id.
        YoudaoAdSdkDatabase.executor.execute(new Runnable() {
            @Override
            public void run() {
                YoudaoAdSdkDatabase.getInstance().nativeAdDataDao().markDeleted(true, adId);
            }
        });
    }

    public static boolean isVideoUrlKey(String key) {
        if(key == null) {
            return false;
        }
        return key.toLowerCase().contains("videourl");
    }

    public static void cacheVideoUrls(final String adUnitId, final String creativeId, final List<String> videoUrls) {
        // A null list, such as cacheSplashAssets leaves after a JSON parse failure, means there is
        // nothing to do.
        if (videoUrls == null) {
            return;
        }
        // Successes are ignored; each failed URL is recorded on its own.
        final VideoPreloader.PreloadCallback callback = new VideoPreloader.PreloadCallback() {
            @Override
            public void onPreloadSuccess(String videoPath, String videoUrl) {
            }

            @Override
            public void onPreloadFail(String error, String videoUrl) {
                DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.LOAD, videoUrl, adUnitId, creativeId);
            }
        };

        for (String videoUrl : videoUrls) {
            if (TextUtils.isEmpty(videoUrl)) {
                continue;
            }
            // Already cached videos are skipped so they are not downloaded again.
            if (VideoPreloader.isVideoCached(videoUrl)) {
                continue;
            }
            final String url = videoUrl;
            // Each preload is started on the main looper, whatever thread calls this method.
            new Handler(Looper.getMainLooper()).post(() -> VideoPreloader.startPreload(url, callback));
        }
    }

    public static List<String> collectImageUrls(NativeResponse response) {
        List<String> imageUrls = new ArrayList<>();
        // Result order is main image, icon, string extras with image keys, then the multi main and
        // multi cover arrays; null main or icon URLs are left out, but empty strings are kept.
        if (response.getMainImageUrl() != null) {
            imageUrls.add(response.getMainImageUrl());
        }
        if (response.getIconImageUrl() != null) {
            imageUrls.add(response.getIconImageUrl());
        }

        Map<String, Object> extras = response.getExtras();
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            if (isMainImageKey(entry.getKey()) && entry.getValue() instanceof String) {
                imageUrls.add((String) entry.getValue());
            }
        }

        if (extras.get(NativeVideoAd.MULTI_MAIN_IMAGE) != null) {
            imageUrls.addAll(toStringList((JSONArray) extras.get(NativeVideoAd.MULTI_MAIN_IMAGE)));
        }
        if (extras.get(NativeVideoAd.MULTI_COVER_IMAGE) != null) {
            imageUrls.addAll(toStringList((JSONArray) extras.get(NativeVideoAd.MULTI_COVER_IMAGE)));
        }
        return imageUrls;
    }

    // 开屏广告物料预缓存：解析广告原始数据取得素材地址
    public static List<String> optJsonStringList(JSONObject jsonObject, String key) {
        // Returns null for a null object or empty key. When the key is absent or not an array, it
        // returns an empty list instead, because optJSONArray yields null and toStringList turns
        // that into an empty list.
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return toStringList(jsonObject.optJSONArray(key));
    }

    public static List<String> toStringList(JSONArray jsonArray) {
        List<String> imageUrls = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Null or missing elements become "", which callers skip as empty.
                imageUrls.add(jsonArray.optString(i, ""));
            }
        }
        return imageUrls;
    }

    public static void cacheSplashAssets(final String adUnitId, final NativeAdData ad) {
        String videoUrl = "";
        String coverImage = "";
        String creativeId = "";
        List<String> videoUrls = null;
        List<String> imageUrls = null;
        try {
            // If rawJson does not parse, the strings stay empty and both lists stay null, so only
            // the primary media is attempted, as an image taken from ad.mainImage.
            JSONObject jsonObject = new JSONObject(ad.rawJson);
            videoUrl = jsonObject.optString("videourl");
            coverImage = jsonObject.optString("coverimage");
            creativeId = jsonObject.optString(NativeResponse.Parameter.CREATIVE_ID.name);
            // Video ads also cache their cover images and extra videos; image-only ads cache their
            // main images.
            if (TextUtils.isEmpty(videoUrl)) {
                imageUrls = optJsonStringList(jsonObject, NativeVideoAd.MULTI_MAIN_IMAGE);
            } else {
                imageUrls = optJsonStringList(jsonObject, NativeVideoAd.MULTI_COVER_IMAGE);
                videoUrls = optJsonStringList(jsonObject, NativeVideoAd.MULTI_VIDEO_URL);
            }
        } catch (JSONException ignore) {
        }

        final String finalCreativeId = creativeId;
        // The primary image comes from the stored ad's mainImage field, not from the JSON.
        final String finalMainImage = ad.mainImage;
        final String finalVideoUrl = videoUrl;
        final String finalCoverImage = coverImage;
        cacheSplashMedia(adUnitId, finalCreativeId, finalMainImage, finalVideoUrl, finalCoverImage, cached -> {
            // Only a successful cache of the primary media marks the ad's row deleted; a failure
            // leaves it untouched.
            if (cached) {
                deleteSplashAd(ad.adId);
            }
        });

        // These secondary assets are cached independently and never affect the callback above.
        cacheVideoUrls(adUnitId, finalCreativeId, videoUrls);
        cacheImages(adUnitId, finalCreativeId, imageUrls);
    }

    public interface SplashCacheCallback {
        void onCached(boolean success);
    }

    public static void cacheSplashMedia(final String adUnitId, final String creativeId, final String mainImage, final String videoUrl, final String coverImage, final SplashCacheCallback callback) {
        // Shared by the image-only path and the video-failure fallback; a failure is recorded
        // against mainImage when there is no video URL, otherwise against coverImage.
        final ImageService.ImageServiceListener listener = new ImageService.ImageServiceListener() {
            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onCached(false);
                }
                if (TextUtils.isEmpty(videoUrl)) {
                    DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.LOAD, mainImage, adUnitId, creativeId);
                } else {
                    DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.LOAD, coverImage, adUnitId, creativeId);
                }
            }

            @Override
            public void onSuccess(Map map) {
                if (callback != null) {
                    callback.onCached(true);
                }
            }
        };
        // Example: for a video ad whose video fails, the video URL is recorded and coverImage is
        // tried, and the callback then gets true or false from the cover image alone.
        if (!TextUtils.isEmpty(videoUrl)) {
            cacheVideo(videoUrl, new VideoPreloader.PreloadCallback() {
                @Override
                public void onPreloadSuccess(String videoPath, String url) {
                    if (callback != null) {
                        callback.onCached(true);
                    }
                }

                @Override
                public void onPreloadFail(String error, String url) {
                    cacheImage(coverImage, listener);
                    DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.LOAD, videoUrl, adUnitId, creativeId);
                }
            });
        } else {
            cacheImage(mainImage, listener);
        }
    }

    public static void cacheVideo(String videoUrl, VideoPreloader.PreloadCallback callback) {
        YouDaoLog.d("Splash cacheVideoAd " + videoUrl);
        if (VideoPreloader.isVideoCached(videoUrl)) {
            // For an already cached video the callback runs synchronously on the caller's thread;
            // otherwise the preloader calls it later.
            callback.onPreloadSuccess(VideoPreloader.getVideoPath(videoUrl), videoUrl);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> VideoPreloader.startPreload(videoUrl, callback));
        }
    }

    public static void cacheImage(String mainImage, ImageService.ImageServiceListener listener) {
        // An empty URL fails at once and synchronously, so cacheSplashMedia reports false without
        // any request being made.
        if (TextUtils.isEmpty(mainImage)) {
            listener.onFail();
            return;
        }
        YouDaoLog.d("Splash cacheImage " + mainImage);
        ImageService.get(YoudaoSDK.getApplicationContext(), Collections.singletonList(mainImage), listener);
    }
    
    public static void cacheImages(final String adUnitId, final String creativeId, final List<String> urls) {
        if (urls == null) {
            return;
        }
        final ImageService.ImageServiceListener listener = new ImageService.ImageServiceListener() {
            @Override
            public void onFail() {
                // Whichever URL failed, the record names only the first URL of the batch.
                DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.LOAD, urls.get(0), adUnitId, creativeId);
            }

            @Override
            public void onSuccess(Map map) {
            }
        };
        // All URLs go to ImageService as one batch with a single listener.
        ImageService.get(YoudaoSDK.getApplicationContext(), urls, listener);
    }
}
