/*
 * Initialises the Baidu ad SDK with an app ID, but only when DeviceUtil.isInitializeBD is set. It
 * then copies DeviceUtil's privacy flags into MobadsPermissionSettings. Any exception is logged
 * rather than thrown, so callers carry on either way.
 */
package com.yd.saas.bd;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class BdAdManagerHolder {
    /**
     * Read each time init runs, so it must be set before an init call for the SDK's debug mode to
     * follow it.
     */
    public static boolean debug;

    public static void init(Context context, String appId) {
        try {
            if (!DeviceUtil.isInitializeBD) {
                Timber.d("isInitializeBD:%s", DeviceUtil.isInitializeBD);
                return;
            }
            BDDialogParams bdDialogParams = new BDDialogParams.Builder()
                    .setDlDialogType(0)
                    .setDlDialogAnimStyle(0)
                    .build(); // 构建下载弹窗Dialog效果
            new BDAdConfig.Builder().setDebug(debug).setAppsid(appId).setDialogParams(bdDialogParams).build(context).init();

            MobadsPermissionSettings.setLimitPersonalAds(DeviceUtil.personalizedState);
            MobadsPermissionSettings.setPermissionReadDeviceID(DeviceUtil.isCanUseIMEI);
            MobadsPermissionSettings.setPermissionLocation(DeviceUtil.isCanUseLocation);
            // Storage and app-list permissions are granted unconditionally, unlike the three
            // settings above, which come from DeviceUtil.
            MobadsPermissionSettings.setPermissionStorage(true);
            MobadsPermissionSettings.setPermissionAppList(true);
            Timber.d("init finish");
        } catch (Exception e) {
            Timber.e(e);
        }

    }
}
