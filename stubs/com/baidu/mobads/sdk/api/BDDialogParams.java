// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    public static final int TYPE_BOTTOM_POPUP = 1;
    public static final int ANIM_STYLE_NONE = 0;

    public static class Builder {
        public Builder setDlDialogType(int type) { return this; }
        public Builder setDlDialogAnimStyle(int style) { return this; }
        public BDDialogParams build() { return new BDDialogParams(); }
    }
}
