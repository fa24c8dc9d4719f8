/*
 * Adapts the share interface to ShareSDK. oneKeyShare fills an OnekeyShare panel from a
 * ShareObject and shows it, while share looks up one named ShareSDK platform and posts straight to
 * it. Both map the type string (text, image or webpage) onto the same fields. Both wrap the
 * caller's ShareListener in PlatformActionListenerImpl, which turns ShareSDK callbacks into
 * listener calls carrying a short platform name and a bundle with the action code. The list set by
 * setPlatformHidden affects only the panel.
 */
package com.zaldenix.share.mob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaldenix.share.IShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MobShareExecutor implements IShareExecutor {

    /**
     * Read on each oneKeyShare call, so a later setPlatformHidden affects only panels shown
     * afterwards.
     */
    private String[] platformHidden;

    /**
     * Passes each ShareSDK callback to the wrapped listener with a new bundle whose "code" entry
     * is the action. A null listener turns every callback into a no-op.
     */
    private static class PlatformActionListenerImpl implements PlatformActionListener {

        private ShareListener listener;

        public PlatformActionListenerImpl(ShareListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            final HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("code", action);
            if (res != null) {
                // The ShareSDK result map is stored under "map" only when it is non-null, so
                // listeners cannot count on that key.
                bundle.put("map", res);
            }
            if (listener != null) {
                listener.onComplete(toPlatformName(platform), bundle);
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // The throwable goes to the listener as its own argument; the bundle holds only the
            // action code.
            final HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("code", action);
            if (listener != null) {
                listener.onError(toPlatformName(platform), throwable, bundle);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            final HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("code", action);
            if (listener != null) {
                listener.onCancel(toPlatformName(platform), bundle);
            }
        }

        /**
         * Returns the same six short names that share accepts, so a name from a callback can be
         * passed back into share. Any other platform gives an empty string. platform must be
         * non-null because getName is called on it.
         */
        private String toPlatformName(Platform platform) {
            if (QQ.NAME.equals(platform.getName())) {
                return "QQ";
            } else if (QZone.NAME.equals(platform.getName())) {
                return "QZone";
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                return "SinaWeibo";
            } else if (Wechat.NAME.equals(platform.getName())) {
                return "Wechat";
            } else if (WechatMoments.NAME.equals(platform.getName())) {
                return "WechatMoments";
            } else if (WechatFavorite.NAME.equals(platform.getName())) {
                return "WechatFavorite";
            } else {
                return "";
            }

        }
    }

    @Override
    public void oneKeyShare(Context context, ShareObject shareObject, String type, ShareListener shareListener) {
        final OnekeyShare oks = new OnekeyShare();
        // Switching on a null type string throws NullPointerException before any field is set.
        switch (type) {
            case "text":
                // For text and image shares, imageUrl is used as the title URL, and title as the
                // title and the site name.
                oks.setTitle(shareObject.title);
                oks.setTitleUrl(shareObject.imageUrl);
                oks.setText(shareObject.text);
                oks.setSite(shareObject.title);
                oks.setSiteUrl(shareObject.shareUrl);
                break;
            case "image":
                oks.setTitle(shareObject.title);
                oks.setTitleUrl(shareObject.imageUrl);
                oks.setText(shareObject.text);
                oks.setSite(shareObject.title);
                oks.setSiteUrl(shareObject.shareUrl);
                // The image path is always set from imageUrl, while setImageUrl is skipped when
                // imageUrl is empty.
                oks.setImagePath(shareObject.imageUrl);
                if (!TextUtils.isEmpty(shareObject.imageUrl)) {
                    oks.setImageUrl(shareObject.imageUrl);
                }
                break;
            case "webpage":
                oks.setTitle(shareObject.title);
                oks.setText(shareObject.text);
                oks.setUrl(shareObject.shareUrl);
                oks.setTitleUrl(shareObject.shareUrl);
                oks.setSite(shareObject.title);
                oks.setSiteUrl(shareObject.shareUrl);
                if (!TextUtils.isEmpty(shareObject.imageUrl)) {
                    oks.setImageUrl(shareObject.imageUrl);
                }
                break;
            // Unsupported types return before the callback is attached, so the listener gets no
            // callback for them.
            default:
                Timber.w("unsupported type: %s", type);
                return;
        }
        oks.setCallback(new PlatformActionListenerImpl(shareListener));
        String[] hidePlatform = this.platformHidden;
        // A null or empty array leaves every platform visible in the panel. Each name is passed to
        // addHiddenPlatform as given.
        if (hidePlatform != null && hidePlatform.length > 0) {
            for (String sharePlatform : hidePlatform)
                oks.addHiddenPlatform(sharePlatform);
        }
        // show comes last, after the callback and hidden platforms are set, so both apply to this
        // panel.
        oks.show(context);
    }

    @Override
    public void share(Context context, ShareObject shareObject, String platform, String type, ShareListener shareListener) {
        Platform sharePlatform = null;
        // Accepts the same short names that toPlatformName produces. A null platform throws from
        // the switch. An unknown name only logs and leaves sharePlatform null, so nothing is sent
        // and the listener gets no callback.
        switch (platform) {
            case "SinaWeibo":
                sharePlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case "Wechat":
                sharePlatform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case "WechatFavorite":
                sharePlatform = ShareSDK.getPlatform(WechatFavorite.NAME);
                break;
            case "WechatMoments":
                sharePlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
            case "QQ":
                sharePlatform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case "QZone":
                sharePlatform = ShareSDK.getPlatform(QZone.NAME);
                break;
            default:
                Timber.w("unsupported platform: %s", platform);
        }
        if (sharePlatform != null) {
            final Platform.ShareParams shareParams = new Platform.ShareParams();
            // Each type fills the same fields as the matching case in oneKeyShare, plus a share
            // type value. The type is checked only after a platform is found, so an unknown
            // platform keeps an unsupported type from being logged.
            switch (type) {
                case "text":
                    // 分享文本
                    shareParams.setShareType(1);
                    shareParams.setTitle(shareObject.title);
                    shareParams.setTitleUrl(shareObject.imageUrl);
                    shareParams.setText(shareObject.text);
                    shareParams.setSite(shareObject.title);
                    shareParams.setSiteUrl(shareObject.shareUrl);
                    break;
                case "image":
                    // 分享图片
                    shareParams.setShareType(2);
                    shareParams.setTitle(shareObject.title);
                    shareParams.setTitleUrl(shareObject.imageUrl);
                    shareParams.setText(shareObject.text);
                    shareParams.setSite(shareObject.title);
                    shareParams.setSiteUrl(shareObject.shareUrl);
                    shareParams.setImagePath(shareObject.imageUrl);
                    if (!TextUtils.isEmpty(shareObject.imageUrl)) {
                        shareParams.setImageUrl(shareObject.imageUrl);
                    }
                    break;
                case "webpage":
                    // 分享网页
                    shareParams.setShareType(4);
                    // 分享链接标题
                    shareParams.setTitle(shareObject.title);
                    shareParams.setText(shareObject.text);
                    shareParams.setUrl(shareObject.shareUrl);
                    shareParams.setTitleUrl(shareObject.shareUrl);
                    shareParams.setSite(shareObject.title);
                    shareParams.setSiteUrl(shareObject.shareUrl);
                    if (!TextUtils.isEmpty(shareObject.imageUrl)) {
                        shareParams.setImageUrl(shareObject.imageUrl);
                    }
                    break;
                default:
                    Timber.w("unsupported type: %s", type);
                    return;
            }
            // The wrapper is attached before share is called, so callbacks from this request reach
            // the caller's listener.
            sharePlatform.setPlatformActionListener(new PlatformActionListenerImpl(shareListener));
            sharePlatform.share(shareParams);
        }
    }

    public void setPlatformHidden(String[] platformHidden) {
        this.platformHidden = platformHidden;
    }

    /**
     * Results of these shares arrive through PlatformActionListenerImpl, so this method only logs.
     */
    @Override
    public void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Timber.i("nothing to do on share activity result");
    }
}
