// Stand-in for ShareSDK (Mob), which no registry here serves: the QZone platform, which shares nothing and reports success.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * The QZone share target.
 */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
