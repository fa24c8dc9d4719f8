package com.youdao.sdk.other;

import android.media.MediaPlayer;

/**
 * MediaPlayer回调接口
 */
public interface MediaPlayerCallback {
    /**
     * 准备完成回调
     * @param mediaPlayer MediaPlayer对象
     */
    void onPrepared(MediaPlayer mediaPlayer);
    /**
     * 播放完成回调
     * @param mediaPlayer MediaPlayer对象
     */
    void onCompletion(MediaPlayer mediaPlayer);
    /**
     * 缓冲更新回调
     * @param mediaPlayer MediaPlayer对象
     * @param percent 缓冲百分比
     */
    void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);
    /**
     * 视频大小改变回调
     * @param mediaPlayer MediaPlayer对象
     * @param width 视频宽度
     * @param height 视频高度
     */
    void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height);
    /**
     * 错误回调
     * @param mediaPlayer MediaPlayer对象
     * @param what 错误类型
     * @param extra 错误额外信息
     */
    void onError(MediaPlayer mediaPlayer, int what, int extra);
    /**
     * Called when playback starts.
     */
    void onStart();
    void onMuteChanged(boolean isMuted);
    /**
     * Receives the seek target as a percentage, not milliseconds.
     */
    void onSeek(int percent);
}
