/*
 * Initializes and starts the ad SDK on each call, after applying privacy and personalization
 * settings taken from DeviceUtil flags, and keeps in shared static state whether startup counts as
 * done. When DeviceUtil.isInitializeGDT is false, the SDK is not touched at all and the call still
 * reports success.
 */
package com.yd.saas.gdt;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

public class GDTManagerHolder {
    /**
     * Shared by every adapter; set true by init and reset to false by the start-failure callback.
     */
    public static boolean isInit;
    public static boolean debug;

    public static boolean init(final Context context, String appid) {
        if (DeviceUtil.isInitializeGDT) {
            if (!DeviceUtil.isCanUseAndroid ||
                    !DeviceUtil.isCanUseIMEI ||
                    !DeviceUtil.isCanUseIMSI) {
                // Any one of the three device permissions being off is enough to withdraw privacy
                // agreement.
                GlobalSetting.setAgreePrivacyStrategy(false);
            }
            if (!DeviceUtil.personalizedState) {
                GlobalSetting.setPersonalizedState(1);
            }
            GlobalSetting.setEnableCollectAppInstallStatus(false);
            GDTAdSdk.initWithoutStart(context, appid);
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    Timber.d("GDTAdSdk onStartSuccess");
                }

                @Override
                public void onStartFailed(Exception e) {
                    Timber.e("GDTAdSdk onStartFailed");
                    Timber.e(e);
                    isInit = false;
                }
            });
            // Set right after start is requested, so the returned value does not wait for
            // onStartSuccess.
            isInit = true;
        } else {
            isInit = true;
            Timber.d("isInitializeGDT: %s", DeviceUtil.isInitializeGDT);
        }
        return isInit;
    }
}
