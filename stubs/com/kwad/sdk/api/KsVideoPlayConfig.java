// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean b) { return this; }
        public Builder showLandscape(boolean b) { return this; }
        /**
         * The settings are dropped here; the SDK applies them when it plays the video.
         */
        public KsVideoPlayConfig build() { return new KsVideoPlayConfig(); }
    }
}
