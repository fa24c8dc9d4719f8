/*
 * Converts one TTFeedAd into a YdNativePojo that the rest of the SDK can render and track. ttToYd
 * copies the feed ad's text, first image, icon, button label and price into the pojo, wraps the
 * ad's own view in a reusable FrameLayout, and bridges the feed ad's video callbacks and
 * custom-video reporting onto the pojo. The pojo's anonymous subclass writes the host view and
 * click views into fields of this transfer object. render() later hands those views to func, which
 * registers them with the feed ad and routes clicks and the first exposure to TtNativeAdapter, so
 * bindViewGroup and bindClickViews have to run before render. The fields hold one ad at a time, so
 * a second ttToYd call on the same instance replaces what an earlier pojo reads.
 */
package com.yd.saas.tt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.config.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * ttfeedad -> ydnative replace
 */
public class TtPojoTransfer {

    /**
     * func reads this field rather than a parameter, so render() acts on whichever ad ttToYd
     * stored last.
     */
    private TTFeedAd ttFeedAd;
    /**
     * Created on the first call that has an ad view and cleared with removeAllViews on later ones,
     * so only the newest ad view sits inside it.
     */
    private FrameLayout frameLayout = null;
    private YdNativePojo ydNativePojo;
    /**
     * Receives click and display reports from func; when it is null those callbacks only log.
     */
    private TtNativeAdapter adapter;
    /**
     * Set through the pojo's bindViewGroup and passed as the container to
     * registerViewForInteraction; it stays null if bindViewGroup was never called.
     */
    private ViewGroup viewGroup ;
    /**
     * Set through bindClickViews; the same list is passed as both the click views and the
     * creative-click views.
     */
    private List<View> clickViewList;
    /**
     * Set only when the feed ad carries a non-empty custom video URL, and returned by the pojo's
     * getCustomVideo.
     */
    private YdNativePojo.CustomizeVideo customVideo;
    /**
     *  ttfeedad-> ydnativepojo
     * @return YdNativePojo
     */
    public YdNativePojo ttToYd(Context context, final int index, final TTFeedAd ttFeedAd, TtNativeAdapter adapter,
                               int ecpm) {
        // These are stored so that func, which runs later from render, can reach the ad and the
        // adapter.
        this.ttFeedAd = ttFeedAd;
        this.adapter = adapter;

        // When the ad supplies no view, the frame is left untouched and the pojo's getAdView
        // returns null.
        View tempView = ttFeedAd.getAdView();
        if (tempView != null) {
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            } else {
                frameLayout.removeAllViews();
            }
            // An Android view can have only one parent, so it is detached first; otherwise addView
            // throws IllegalStateException when the same ad view was placed elsewhere before.
            if (tempView.getParent() != null && tempView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) tempView.getParent();
                parent.removeView(tempView);
            }
            // Index 0 with MATCH_PARENT puts the ad view at the bottom of the frame's children and
            // lets it fill the frame.
            frameLayout.addView(tempView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        ydNativePojo = new YdNativePojo() {
            @Override
            public View getAdView() {
                // tempView is captured at conversion time, so the result depends on whether the ad
                // had a view then, not on what the frame holds now.
                if (tempView != null) {
                    return frameLayout;
                }
                return null;
            }

            @Override
            public void bindViewGroup(ViewGroup group) {
                viewGroup = group;
            }

            @Override
            public void bindClickViews(List<View> list) {
                clickViewList = list;
            }

            @Override
            public void render() {
                // uuid belongs to the pojo itself; nothing is registered with the feed ad until
                // this runs.
                func(index, uuid);
            }

            @Override
            public CustomizeVideo getCustomVideo() {
                return customVideo;
            }


        };
        // The SDK's duration is scaled by 1000, so a reported 15.0 becomes 15000.0.
        ydNativePojo.videoDuration = ttFeedAd.getVideoDuration() * 1000d;

        ydNativePojo.title = ttFeedAd.getTitle();
        ydNativePojo.desc = ttFeedAd.getDescription();
        // The corner mark is decoded from resources again on every conversion.
        Bitmap cornerMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.yd_saas_tt_logo);

        ydNativePojo.cornerMark = cornerMark;
        ydNativePojo.source = ttFeedAd.getSource();
        // iconUrl stays unset when the ad has no icon.
        if (ttFeedAd.getIcon() != null) {
            ydNativePojo.iconUrl = ttFeedAd.getIcon().getImageUrl();
        }
        // Only the first image is used; for example, a three-image ad exposes just its first URL
        // together with that image's width and height.
        if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() > 0) {
            TTImage image = ttFeedAd.getImageList().get(0);
            ydNativePojo.imgUrl = image.getImageUrl();
            ydNativePojo.imgWidth = image.getWidth();
            ydNativePojo.imgHeight = image.getHeight();
        }

        // The label comes from the interaction type, not from the ad's own button text.
        ydNativePojo.btnText = getADButtonText(ttFeedAd.getInteractionType());
        ydNativePojo.ecpm = ecpm;

        ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            // The flag belongs to this listener, so the layout adjustment below runs on the first
            // start only, not on every resume or replay.
            boolean resetTag = false;

            @Override
            public void onVideoLoad(TTFeedAd ad) {
                Timber.d("onVideoLoaded");

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                Timber.d("onVideoError, code: %s, extraCode: %s", errorCode, extraCode);

                // Each video callback is forwarded only when the pojo has a video event listener;
                // otherwise it is only logged.
                if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoError(ydNativePojo);
                }
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                Timber.d("onVideoAdStartPlay");
                if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoStart(ydNativePojo);
                }
                if (!resetTag) {
                    resetTag = true;
                    try {
                        if (frameLayout != null && frameLayout instanceof ViewGroup) {
                            ArrayList<View> views = DeviceUtil.getAllChildren(frameLayout);
                            for (int i = 0; i < views.size(); i++) {
                                View tempView = views.get(i);
                                if (tempView instanceof RelativeLayout) {
                                    ViewGroup.LayoutParams layoutParams = tempView.getLayoutParams();
                                    // Only a RelativeLayout whose fixed pixel size equals the
                                    // frame's current size is switched to MATCH_PARENT, so it
                                    // keeps filling the frame if the frame is resized. For
                                    // example, a 1080x608 frame with a 1080x608 child changes,
                                    // while a 1080x600 child or a frame not yet laid out is left
                                    // as it is.
                                    if (frameLayout.getWidth() > 0 && frameLayout.getHeight() > 0 && layoutParams.width > 0 && layoutParams.height > 0 && frameLayout.getWidth() == layoutParams.width && frameLayout.getHeight() == layoutParams.height) {
                                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Any error in the adjustment is only logged; the start event has already
                        // been forwarded above.
                        Timber.e(e);
                    }
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                Timber.d("onVideoAdPaused");
                if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoPaused(ydNativePojo);
                }
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                Timber.d("onVideoAdContinuePlay");
                if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoResumed(ydNativePojo);
                }
            }

            @Override
            public void onProgressUpdate(long l, long l1) {
                // Progress is logged only and is not forwarded to the pojo's listener.
                Timber.d("onProgressUpdate, current: %s, duration: %s", l, l1);
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                Timber.d("onVideoAdComplete");
                if (ydNativePojo != null && ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoComplete(ydNativePojo);
                }
            }
        });

        /**
         * 设置有自定义视频才进行渲染使用
         */
        if (ttFeedAd.getCustomVideo() != null && !TextUtils.isEmpty(ttFeedAd.getCustomVideo().getVideoUrl())) {
            // Each method fetches getCustomVideo() from the ad again and forwards its arguments
            // unchanged.
            customVideo = new YdNativePojo.CustomizeVideo() {
                @Override
                public String getVideoUrl() {
                    return ttFeedAd.getCustomVideo().getVideoUrl();
                }

                @Override
                public void reportVideoStart() {
                    ttFeedAd.getCustomVideo().reportVideoStart();
                }

                @Override
                public void reportVideoPause(long l) {
                    ttFeedAd.getCustomVideo().reportVideoPause(l);
                }

                @Override
                public void reportVideoContinue(long l) {
                    ttFeedAd.getCustomVideo().reportVideoContinue(l);
                }

                @Override
                public void reportVideoFinish() {
                    ttFeedAd.getCustomVideo().reportVideoFinish();
                }

                @Override
                public void reportVideoBreak(long l) {
                    ttFeedAd.getCustomVideo().reportVideoBreak(l);
                }

                @Override
                public void reportVideoAutoStart() {
                    ttFeedAd.getCustomVideo().reportVideoAutoStart();
                }

                @Override
                public void reportVideoStartError(int i, int i1) {
                    ttFeedAd.getCustomVideo().reportVideoStartError(i, i1);
                }

                @Override
                public void reportVideoError(long l, int i, int i1) {
                    ttFeedAd.getCustomVideo().reportVideoError(l, i, i1);
                }
            };
        }

        return ydNativePojo;
    }

    /**
     * Type 4 and type 5 each get their own fixed label; any other value, such as 3, falls through
     * to the default label.
     */
    private static String getADButtonText(int interactionType) {
        String result;

        switch (interactionType) {
            case 4:
                result = "点击下载";
                break;
            case 5:
                result = "立即拨打";
                break;
            default:
                result = "查看详情";
        }

        return result;
    }

    /**
     * Registers the bound host and click views with the stored feed ad, using whatever
     * bindViewGroup and bindClickViews last set.
     */
    private void func(final int index, final String uuid) {
        ttFeedAd.registerViewForInteraction(viewGroup, clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
            // A new flag is created for each registration, so calling render again can report
            // another display.
            private boolean isReportExposure = false;

            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                Timber.d("onAdClicked");
                // Both click callbacks make the same reportClick call, with the index and uuid
                // captured when render ran.
                if (ttNativeAd != null) {
                    if (adapter != null) {
                        adapter.reportClick(index, uuid);
                    }
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                Timber.d("onAdCreativeClick");
                if (ttNativeAd != null) {
                    if (adapter != null) {
                        adapter.reportClick(index, uuid);
                    }
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                Timber.d("onAdShow");
                if (ttNativeAd != null && !isReportExposure && adapter != null) {
                    //多次展示仅上报一次
                    isReportExposure = true;
                    adapter.reportDisplay(index, uuid);
                }
            }
        });
    }
}
