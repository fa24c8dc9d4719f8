// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();
        public Builder appId(String id) { c.appId = id; return this; }
        public Builder appName(String n) { return this; }
        public Builder titleBarTheme(int t) { return this; }
        public Builder allowShowNotify(boolean b) { return this; }
        public Builder debug(boolean b) { return this; }
        public Builder directDownloadNetworkType(int... t) { return this; }
        public Builder customController(TTCustomController c) { return this; }
        public Builder data(String d) { return this; }
        public TTAdConfig build() { return c; }
    }
}
