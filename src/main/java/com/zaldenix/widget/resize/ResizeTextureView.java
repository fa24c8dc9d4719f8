package com.zaldenix.widget.resize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that, once told the video's size, measures itself to the largest size with the
 * video's aspect ratio that fits the space it is given (e.g. 1280x720 stays 16:9).
 */
public class ResizeTextureView extends TextureView {

    private int mVideoWidth;
    private int mVideoHeight;

    public ResizeTextureView(Context context) {
        super(context);
    }

    public ResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = fit(mVideoWidth, mVideoHeight, getDefaultSize(mVideoWidth, widthMeasureSpec),
                getDefaultSize(mVideoHeight, heightMeasureSpec));
        setMeasuredDimension(size[0], size[1]);
    }

    /** The largest size within width x height with the video's aspect ratio. */
    static int[] fit(int videoWidth, int videoHeight, int width, int height) {
        // A zero or negative video size leaves the given space as is.
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares the aspect ratios by cross-multiplying instead of dividing. For example,
            // 1280x720 in 1080x1920: 1280*1920 > 1080*720, so height becomes 1080*720/1280 = 607.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        return new int[]{width, height};
    }
}
