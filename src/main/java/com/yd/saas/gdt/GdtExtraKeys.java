/*
 * Defines string keys for ad-request extras: one for using a specified size, a switch for video
 * options, and keys for single video playback settings such as autoplay, muting and duration
 * limits.
 */
package com.yd.saas.gdt;

public interface GdtExtraKeys {

    String USE_SPECIFIED_SIZE = "use_specified_size";


    String USE_VIDEO_OPTION = "use_video_option";
    String VIDEO_AUTO_PLAY_POLICY = "video_auto_play_policy";
    String VIDEO_AUTO_PLAY_MUTED = "video_auto_play_muted";
    String VIDEO_NEED_COVER_IMAGE = "video_need_cover_image";
    String VIDEO_NEED_PROGRESS_BAR = "video_need_progress_bar";
    String VIDEO_ENABLE_USER_CONTROL = "video_enable_user_control";
    String VIDEO_MIN_VIDEO_DURATION = "video_min_video_duration";
    String VIDEO_MAX_VIDEO_DURATION = "video_max_video_duration";

}
