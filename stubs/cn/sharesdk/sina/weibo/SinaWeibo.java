// Stand-in for ShareSDK (Mob), which no registry here serves: the SinaWeibo platform, which shares nothing and reports success.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * The SinaWeibo share target.
 */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
