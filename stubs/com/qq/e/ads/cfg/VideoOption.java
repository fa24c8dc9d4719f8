// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.ads.cfg;

/**
 * Every option is dropped here; the SDK applies them to video playback.
 */
public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean b) { return this; }
        public Builder setAutoPlayPolicy(int p) { return this; }
        public Builder setEnableDetailPage(boolean b) { return this; }
        public Builder setEnableUserControl(boolean b) { return this; }
        public Builder setNeedCoverImage(boolean b) { return this; }
        public Builder setNeedProgressBar(boolean b) { return this; }
        public Builder setMaxVideoDuration(int s) { return this; }
        public Builder setMinVideoDuration(int s) { return this; }
        public VideoOption build() { return new VideoOption(); }
    }
}
