/*
 * Shows video on a SurfaceView centered in this frame and enlarges that view so the video covers
 * the whole frame, with the overflow cut off by the parent. createSurface runs from the base
 * constructor, adds the view at full size and listens for its surface. Once the surface exists it
 * becomes the controller's display and preparation starts; when the surface is destroyed, playback
 * stops if it is running. adjustVideoSize is called from the base class's video-size callback.
 */
package com.youdao.sdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youdao.sdk.common.logging.YouDaoLog;

/**
 * 自定义SurfaceView 视频播放器 支持视频缩放布局
 */
public class YoudaoCenterCropVideoPlayer extends YoudaoVideoPlayerView {

    public YoudaoCenterCropVideoPlayer(@NonNull Context context) {
        super(context);
    }

    public YoudaoCenterCropVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YoudaoCenterCropVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Has no initializer, so the view assigned by createSurface during the base constructor is
     * kept after that constructor returns.
     */
    public SurfaceView surfaceView;

    @Override
    public void adjustVideoSize(int videoWidth, int videoHeight) {
        // Unknown video sizes would divide by zero in the ratios below.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Before the first measure pass both sizes are zero, so the layout is left as it is.
        if (width <= 0 || height <= 0) {
            return;
        }
        YouDaoLog.d("YoudaoCenterCropVideoPlayer adjust view getMeasuredSize = " + width + " x " + height);
        // Integer cross-multiplication checks for equal aspect ratios exactly; e.g. a 1280x720
        // video in a 640x360 view gives 460800 on both sides, so MATCH_PARENT already fits.
        if (videoHeight * width == videoWidth * height) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        float videoRatio = videoWidth * 1.0f / videoHeight;
        float videoViewRatio = (width * 1.0f) / height;
        // Only one dimension grows; the other keeps its MATCH_PARENT value, and CENTER gravity
        // keeps the oversized view centered. E.g. a 1920x1080 video in a 1080x1920 view has ratio
        // 1.78 ≥ 0.5625, so width becomes 3413.
        if (videoRatio >= videoViewRatio) {
            //视频的宽高比不小于布局的宽高比则将视频高度固定为布局高度，按比例扩展宽度
            params.width = (int) (height * videoRatio);
        } else {
            // Taller video, e.g. 720x1280 in 1080x1080: height becomes 1280/720*1080 = 1920 at
            // full width.
            params.height = (int) (videoHeight * 1.0f / videoWidth * width);
        }
        //视频会填充满容器，超出的部分会隐藏
        surfaceView.setLayoutParams(params);
        YouDaoLog.d("YoudaoCenterCropVideoPlayer adjust view size = " + params.width + " x " + params.height);
    }

    /**
     * 创建视频播放的Surface
     */
    @Override
    public void createSurface() {
        surfaceView = new SurfaceView(getContext());
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(surfaceView, params);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                YouDaoLog.d("YoudaoCenterCropVideoPlayer surfaceCreated ");
                controller.setDisplay(holder);
                // Preparation starts only once the display is set; the base class's onPrepared
                // then starts playback.
                controller.prepareAsync();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                YouDaoLog.d("YoudaoCenterCropVideoPlayer surfaceDestroyed ");

                if (controller.isPlaying()) {
                    stopPlayback();
                }
            }
        });
    }

}
