/*
 * Watches for a package install on behalf of one pending ad. register stores the expected package
 * name and ad id in static fields, which the single static receiver instance reads. onReceive
 * checks that the installed package matches, reports install completion for the cached response
 * and tries its deeplink. If there is no cached response or the deeplink fails, it launches the
 * installed app instead, and it unregisters in both cases.
 */
package com.youdao.sdk.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.youdao.sdk.nativeads.NativeResponse;

/** 应用安装监听 */
public class PackageInstallReceiver extends BroadcastReceiver {
    
    public static final PackageInstallReceiver receiver = new PackageInstallReceiver();
    public static IntentFilter intentFilter;
    public static String packageName;
    public static String pendingAdId;
    
    /**
     * Each call overwrites the pending package and ad id. If registerReceiver throws, the
     * exception is swallowed and the previous values stay.
     */
    public static void register(Context context, String packageName, String adid) {
        try{
            intentFilter = new IntentFilter();
            intentFilter.addDataScheme("package");
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            context.registerReceiver(receiver, intentFilter);
            PackageInstallReceiver.packageName = packageName;
            pendingAdId = adid;
        } catch (Exception e){ }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String installedPackage = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // Installs of any other package are ignored and leave the receiver registered.
            if (!installedPackage.equals(packageName)) return;
            NativeResponse nativeResponse = NativeResponseCache.getInstance().get(pendingAdId);
            if (nativeResponse != null && installedPackage.equals(packageName)) {
                DataTracker.reportApkInstallComplete(nativeResponse);
                // After a successful deeplink, unregisters and returns without launching the
                // package.
                if (nativeResponse.tryDeeplink()) {
                    unregister(context);
                    return;
                }
            }
            // Reached when no cached response matches the pending id.
            DeepLinkHandler.launchPackage(context, installedPackage);
            unregister(context);
        }
    }
    
    /**
     * Exceptions are swallowed, so calling this when the receiver is not registered does nothing.
     */
    public static void unregister(Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) { }
    }
}
