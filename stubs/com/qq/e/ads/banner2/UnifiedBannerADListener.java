// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);
    void onADReceive();
    void onADExposure();
    void onADClosed();
    void onADClicked();
    void onADLeftApplication();
}
