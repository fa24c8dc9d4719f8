// Stand-in for ShareSDK (Mob), which no registry here serves: the WechatMoments platform, which shares nothing and reports success.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * The WechatMoments share target.
 */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
