/*
 * Starts the GDT SDK and reads values from it, catching every Throwable it throws. init records
 * its result in the shared isInit flag. The two getters return an empty string whenever the SDK
 * call fails, including when the SDK was never started.
 */
package com.yd.saas.base.bidding;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.yd.saas.config.utils.DeviceUtil;

import timber.log.Timber;

/**
 * GDTAdSdk holder class
 */
public class GDTManagerHolder {

    /**
     * Static and shared by all callers; it stays false until some init call succeeds or is
     * skipped.
     */
    public static boolean isInit = false;

    public static boolean init(Context context, String appId) {
        try {
            // When the device flag disables GDT, init reports success without touching the SDK.
            if (!DeviceUtil.isInitializeGDT) {//GDT initialization disabled: treat as initialized
                isInit = true;
                Timber.d("isInitializeGDT: %s", DeviceUtil.isInitializeGDT);
                return isInit;
            }
            
            // 优量汇隐私合规API：任一设备信息不可用时，告知SDK不同意隐私策略
            if (
                    !DeviceUtil.isCanUseAndroid
                            || !DeviceUtil.isCanUseIMEI
                            || !DeviceUtil.isCanUseIMSI
                    ) {
                // Set ahead of GDTAdSdk.init whenever any one of the three device-info flags is
                // off.
                GlobalSetting.setAgreePrivacyStrategy(false);
            }

            GDTAdSdk.init(context, appId);
            isInit = true;
            return isInit;
        } catch (Throwable e) {
            // Returns whatever isInit held before, so an earlier success still reads as true after
            // a later failure.
            return isInit;
        }
    }

    public static String getBuyerId() {
        String gdtManager = "";
        try {
            // If the manager is missing or the call throws, the empty default is returned.
            gdtManager = GDTAdSdk.getGDTAdManger().getBuyerId(null);
            return gdtManager;
        } catch (Throwable e) {
            return gdtManager;
        }
    }

    public static String getSDKInfo(String infoKey) {
        String sdkInfo = "";
        try {
            sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(infoKey);
            return sdkInfo;
        } catch (Throwable e) {
            return sdkInfo;
        }
    }

}
