// Stand-in for ShareSDK's OnekeyShare (Mob), which no registry here serves: show() shares at once to the first platform not hidden and reports success.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashSet;
import java.util.Set;

/**
 * The one-step share. There is no platform picker: show() takes the first platform, in the order
 * Wechat, WechatMoments, WechatFavorite, SinaWeibo, QQ, QZone, that is not hidden, and shares to
 * it, so the callback gets onComplete on the main thread. With every platform hidden nothing
 * happens.
 */
public class OnekeyShare {
    private static final String[] PLATFORM_ORDER = {
            Wechat.NAME, WechatMoments.NAME, WechatFavorite.NAME, SinaWeibo.NAME, QQ.NAME, QZone.NAME
    };

    private final Platform.ShareParams params = new Platform.ShareParams();
    private final Set<String> hiddenPlatforms = new HashSet<String>();
    private PlatformActionListener callback;

    /**
     * No authorization happens here, so there is no single sign-on to turn off.
     */
    public void disableSSOWhenAuthorize() {
    }

    /**
     * There is no editing page to skip, so silent and non-silent shares are the same.
     */
    public void setSilent(boolean silent) {
    }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    /**
     * Shares to the first platform not hidden; the callback, if set, replaces that platform's
     * listener, as a share from the picker would.
     */
    public void show(Context context) {
        for (String name : PLATFORM_ORDER) {
            if (!hiddenPlatforms.contains(name)) {
                Platform platform = ShareSDK.getPlatform(name);
                platform.setPlatformActionListener(callback);
                platform.share(params);
                return;
            }
        }
    }
}
