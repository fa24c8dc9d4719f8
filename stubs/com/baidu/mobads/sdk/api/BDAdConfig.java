// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    public void init() { }

    public static class Builder {
        public Builder setAppsid(String id) { return this; }
        public Builder setDebug(boolean debug) { return this; }
        public Builder setDialogParams(BDDialogParams params) { return this; }
        public BDAdConfig build(Context context) { return new BDAdConfig(); }
    }
}
