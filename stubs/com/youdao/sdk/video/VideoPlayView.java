// Stand-in for the Youdao ad SDK (com.youdao.sdk.video), which no registry here serves: the view an ad's
// video plays in, Android's VideoView with the size its picture is drawn at and whether its loading has begun.
package com.youdao.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoPlayView extends VideoView {
    private boolean mStartLoad;

    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVideoPath(String path) {
        mStartLoad = true;
        super.setVideoPath(path);
    }

    public void setVideoScale(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    public boolean isStartLoad() {
        return mStartLoad;
    }

    public void setStartLoad(boolean startLoad) {
        mStartLoad = startLoad;
    }
}
