// Stand-in for ShareSDK (Mob), which no registry here serves: the WechatFavorite platform, which shares nothing and reports success.
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

/**
 * The WechatFavorite share target.
 */
public class WechatFavorite extends Platform {
    public static final String NAME = "WechatFavorite";

    @Override
    public String getName() {
        return NAME;
    }
}
