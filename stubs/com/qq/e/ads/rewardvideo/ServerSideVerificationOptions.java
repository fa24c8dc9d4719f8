// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    String userId;
    String customData;

    public static class Builder {
        private final ServerSideVerificationOptions o = new ServerSideVerificationOptions();
        public Builder setUserId(String id) { o.userId = id; return this; }
        public Builder setCustomData(String data) { o.customData = data; return this; }
        public ServerSideVerificationOptions build() { return o; }
    }
}
