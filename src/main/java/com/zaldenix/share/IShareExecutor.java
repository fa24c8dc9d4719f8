package com.zaldenix.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares a ShareObject. type is "text", "image" or "webpage"; platform is one of "QQ", "QZone",
 * "SinaWeibo", "Wechat", "WechatMoments", "WechatFavorite". The result comes back through the
 * ShareListener.
 */
public interface IShareExecutor {

    /**
     * Lets the user pick the platform, then shares to it.
     */
    void oneKeyShare(Context context, ShareObject shareObject, String type, ShareListener shareListener);

    /**
     * Shares straight to the named platform, without letting the user pick. platform takes the
     * names listed on the interface.
     */
    void share(Context context, ShareObject shareObject, String platform, String type, ShareListener shareListener);

    /**
     * Hands on the result of a platform's activity to the executor.
     */
    void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
