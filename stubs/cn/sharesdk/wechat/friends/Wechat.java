// Stand-in for ShareSDK (Mob), which no registry here serves: the Wechat platform, which shares nothing and reports success.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * The Wechat share target.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
