// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: the list of the
// device's installed apps, read again when a package is added or removed.
package com.youdao.sdk.common;

import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.Set;

public class AppInfoManager {
    private static final AppInfoManager INSTANCE = new AppInfoManager();
    private final Set<String> mInstalled = new HashSet<>();

    public static AppInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startAppInfoCheck() {
        mInstalled.clear();
        for (PackageInfo info : YoudaoSDK.getApplicationContext().getPackageManager().getInstalledPackages(0)) {
            mInstalled.add(info.packageName);
        }
    }
}
