/*
 * Holds the display data of one native ad as public fields, with abstract hooks through which a
 * concrete subclass supplies and wires the ad's view. A caller reads the fields, gets or renders
 * the view with getAdView and render, and registers clickable views and a container through
 * bindClickViews and bindViewGroup. For video, a subclass may return a CustomizeVideo exposing a
 * video URL and methods for reporting playback events, while a VideoEventListener set on the
 * object receives start, pause, resume, complete and error events for this ad.
 */
package com.yd.saas.common.pojo;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class YdNativePojo {

    public String title;// 信息流title
    public String desc;// 描述
    public String iconUrl;// 图标url
    public String imgUrl;//展现url
    public int imgWidth;
    public int imgHeight;
    public String source;
    public List<String> imgList;// 轮播图
    public String btnText;

    public String uuid;
    public String appPage;
    public String acType;
    public double videoDuration; // 视频时长
    public int ecpm;
    public Object originalAdObj; // 广告原始信息
    public String adOriginName; // 广告平台名称
    public Bitmap cornerMark; // 角标图标


    public abstract View getAdView();

    public abstract void render();

    public abstract void bindClickViews(List<View> views);

    public abstract void bindViewGroup(ViewGroup viewGroup);

    // 自定义视频源
    public abstract CustomizeVideo getCustomVideo();

    public interface CustomizeVideo {

        void reportVideoStart();

        void reportVideoFinish();

        void reportVideoError(long clickPoint, int errorCode, int extra);

        void reportVideoPause(long playPoint);

        void reportVideoBreak(long playPoint);

        void reportVideoContinue(long playPoint);

        void reportVideoStartError(int errorCode, int extra);

        void reportVideoAutoStart();

        String getVideoUrl();
    }

    /**
     * Stays null until setVideoEventListener is called, so callers of getVideoEventListener must
     * handle null; a later set replaces the earlier listener.
     */
    private VideoEventListener mVideoEventListener;

    // 视频事件监听器
    public VideoEventListener getVideoEventListener() {
        return mVideoEventListener;
    }

    public void setVideoEventListener(VideoEventListener videoEventListener) {
        this.mVideoEventListener = videoEventListener;
    }

    public interface VideoEventListener {
        void onVideoStart(YdNativePojo adPojo);
        void onVideoPaused(YdNativePojo adPojo);
        void onVideoResumed(YdNativePojo adPojo);
        void onVideoComplete(YdNativePojo adPojo);
        void onVideoError(YdNativePojo adPojo);

    }



    /**
     * Leaves out originalAdObj, cornerMark and the video listener; imgList prints through
     * List.toString, and a null list shows as null.
     */
    @Override
    public String toString() {
        return "YdNativePojo{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", imgWidth=" + imgWidth +
                ", imgHeight=" + imgHeight +
                ", source='" + source + '\'' +
                ", imgList=" + imgList +
                ", btnText='" + btnText + '\'' +
                ", uuid='" + uuid + '\'' +
                ", appPage='" + appPage + '\'' +
                ", acType='" + acType + '\'' +
                ", videoDuration=" + videoDuration +
                ", ecpm=" + ecpm +
                ", adOriginName='" + adOriginName + '\'' +
                '}';
    }
}
