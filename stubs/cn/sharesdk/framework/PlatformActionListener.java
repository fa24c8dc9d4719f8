// Stand-in for ShareSDK (Mob), which no registry here serves: the callbacks of a share.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Result of an action on a platform, with the action code (Platform.ACTION_SHARE for a share).
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
