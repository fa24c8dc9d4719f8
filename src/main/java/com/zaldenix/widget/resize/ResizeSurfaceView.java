/*
 * Sizes a SurfaceView to a video's aspect ratio: setVideoSize stores the video's dimensions and
 * requests a new layout, and onMeasure passes them with the offered space to
 * ResizeTextureView.fit. Until setVideoSize runs, both sizes are zero, so fit returns the offered
 * space unchanged.
 */
package com.zaldenix.widget.resize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView that, once told the video's size, measures itself as ResizeTextureView does.
 */
public class ResizeSurfaceView extends SurfaceView {

    private int mVideoWidth;
    private int mVideoHeight;

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When a spec is unspecified, getDefaultSize falls back to the video's own size. E.g. a
        // 1280x720 video in 1080x1920: 1280*1920 exceeds 1080*720, so height becomes 1080*720/1280
        // = 607.
        int[] size = ResizeTextureView.fit(mVideoWidth, mVideoHeight, getDefaultSize(mVideoWidth, widthMeasureSpec),
                getDefaultSize(mVideoHeight, heightMeasureSpec));
        setMeasuredDimension(size[0], size[1]);
    }
}
