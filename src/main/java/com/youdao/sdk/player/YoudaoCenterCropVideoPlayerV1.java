/*
 * Shows video on a TextureView and center-crops it by scaling the view's content with a transform
 * matrix, while the view itself stays at full size. createSurface runs from the base constructor
 * and adds the view. When the view's texture becomes available, it wraps the texture in a Surface
 * for the controller and starts preparation. adjustVideoSize is called from the base class's
 * video-size callback. It scales the content so the video covers the view, then shifts it so equal
 * amounts of overflow are cut from both sides.
 */
package com.youdao.sdk.player;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youdao.sdk.common.logging.YouDaoLog;

/**
 * 自定义TextureView 视频播放器 支持视频缩放布局
 */
public class YoudaoCenterCropVideoPlayerV1 extends YoudaoVideoPlayerView {


    public YoudaoCenterCropVideoPlayerV1(@NonNull Context context) {
        super(context);
    }

    public YoudaoCenterCropVideoPlayerV1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YoudaoCenterCropVideoPlayerV1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YoudaoCenterCropVideoPlayerV1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Without an initializer, the view set by createSurface during the base constructor survives
     * after that constructor returns.
     */
    public TextureView textureView;

    @Override
    public void adjustVideoSize(int videoWidth, int videoHeight) {
        int surfaceWdidth = textureView.getWidth();
        int surfaceHeight = textureView.getHeight();
        //根据视频尺寸，计算缩放系数
        double ratio = (double) videoHeight / videoWidth;
        int newSurfaceHeight = (int) (surfaceWdidth * ratio);
        int newSurfaceWdidth;
        // If width-fitting leaves gaps above and below, fit the height instead and widen;
        // continuing the example, width becomes 3413 and height 1920.
        if (surfaceHeight > newSurfaceHeight) {
            newSurfaceWdidth = (int) (surfaceHeight / ratio);
            newSurfaceHeight = surfaceHeight;
        } else {
            newSurfaceWdidth = surfaceWdidth;
        }
        // Negative when the content overflows: (1080-3413)/2 = -1166 moves it left, so equal parts
        // are cut off on each side.
        int leftOffset = (surfaceWdidth - newSurfaceWdidth) / 2;
        int topOffset = (surfaceHeight - newSurfaceHeight) / 2;
        YouDaoLog.d("YoudaoCenterCropVideoPlayer =" + videoWidth + "x"
                + videoHeight + " view=" + surfaceWdidth + "x"
                + surfaceHeight + " newView=" + newSurfaceWdidth
                + "x" + newSurfaceHeight + " off=" + leftOffset + "," + topOffset);

        Matrix matrix = new Matrix();
        textureView.getTransform(matrix);
        // setScale replaces whatever getTransform loaded, so repeated calls do not compound.
        // Scaling is about the origin, hence the translate that follows, in view pixels.
        matrix.setScale((float) newSurfaceWdidth / surfaceWdidth,
                (float) newSurfaceHeight / surfaceHeight);
        matrix.postTranslate(leftOffset, topOffset);
        textureView.setTransform(matrix);
    }

    /**
     * 创建视频纹理
     */
    @Override
    public void createSurface() {
        textureView = new TextureView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(textureView, params);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                controller.setSurface(new Surface(surface));
                controller.prepareAsync();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the texture; unlike the SurfaceView
                // variant, playback is not stopped here.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

}
