// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean b) { return this; }
        public Builder dataFlowAutoStart(boolean b) { return this; }
        /**
         * Options are dropped; the SDK keeps them.
         */
        public KsAdVideoPlayConfig build() { return new KsAdVideoPlayConfig(); }
    }
}
