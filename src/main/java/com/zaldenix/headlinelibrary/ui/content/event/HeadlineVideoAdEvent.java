package com.zaldenix.headlinelibrary.ui.content.event;

/**
 * Posted on ContentBus when a video ad starts or ends.
 */
public class HeadlineVideoAdEvent {
    /**
     * True when the ad starts, false when it ends.
     */
    public final boolean videoAdOn;

    public HeadlineVideoAdEvent(boolean videoAdOn) {
        this.videoAdOn = videoAdOn;
    }
}
