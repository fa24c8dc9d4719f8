package com.zaldenix.headlinelibrary.ui.video;

import android.text.TextUtils;

import com.zaldenix.headlinelibrary.data.model.VideoMiniData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the short-video lists.
 */
public class VideoMiniUtil {

    /** The short videos that have a video to play. */
    public static List<VideoMiniData> filterVideo(List<VideoMiniData> list) {
        List<VideoMiniData> result = new ArrayList<>();
        for (VideoMiniData data : list) {
            // Covers both null and "".
            if (!TextUtils.isEmpty(data.video)) {
                result.add(data);
            }
        }
        return result;
    }

    /** 12345 gives "1.2w", 1234 gives "1.2k", smaller counts stay as they are. */
    public static String shortenNumber(int number) {
        if (number >= 10000) {
            // Rounds to one decimal. 99999 gives "10.0w", and 9999 on the next branch gives
            // "10.0k". Locale.US keeps the dot as separator. Negative counts fall through
            // unchanged.
            return String.format(Locale.US, "%.1fw", number / 10000.0);
        }
        if (number >= 1000) {
            return String.format(Locale.US, "%.1fk", number / 1000.0);
        }
        return String.valueOf(number);
    }
}
