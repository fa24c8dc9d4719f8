// Stand-in for ShareSDK (Mob), which no registry here serves: the QQ platform, which shares nothing and reports success.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * The QQ share target.
 */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
