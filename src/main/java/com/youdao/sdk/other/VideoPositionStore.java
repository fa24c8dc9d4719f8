/*
 * Keeps video playback positions in a static in-memory map under the key "video_pos_" plus the md5
 * of the video URL, so entries last only while the process lives.
 */
package com.youdao.sdk.other;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放进度缓存
 */

public abstract class VideoPositionStore {

    public static Map positionMap;

    static {
        positionMap = new HashMap<String, Integer>();
    }

    public static void savePosition(String videoUrl,int position) {
        String key = getPositionKey(videoUrl);
        positionMap.put(key,position);
    }

    public static String getPositionKey(String videoUrl) {
        return "video_pos_" + DigestUtil.md5(videoUrl);
    }

}
