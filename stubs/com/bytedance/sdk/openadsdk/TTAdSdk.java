// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

import adstandin.AdFill;
import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) { }
    /**
     * Always succeeds; the SDK can fail.
     */
    public static void start(Callback callback) { AdFill.post(callback::success); }
    public static void updateAdConfig(TTAdConfig config) { }
    public static TTAdManager getAdManager() { return MANAGER; }

    public interface Callback {
        void success();
        void fail(int code, String msg);
    }
}
