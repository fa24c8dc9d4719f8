// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId = "";
    int adCount = 1;

    public static class Builder {
        private final AdSlot slot = new AdSlot();
        public Builder setCodeId(String id) { slot.codeId = id; return this; }
        public Builder setAdCount(int n) { slot.adCount = Math.max(1, n); return this; }
        public Builder setSupportDeepLink(boolean b) { return this; }
        public Builder setImageAcceptedSize(int w, int h) { return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { return this; }
        public Builder setOrientation(int o) { return this; }
        public Builder setMediaExtra(String s) { return this; }
        public Builder setUserID(String s) { return this; }
        public AdSlot build() { return slot; }
    }
}
