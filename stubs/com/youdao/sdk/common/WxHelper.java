// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: what an ad request tells
// of WeChat, and the launch of an ad's mini program, handed on to the WeChat open SDK.
package com.youdao.sdk.common;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxHelper {
    private static IWXAPI api(Context context) {
        return WXAPIFactory.createWXAPI(context, null);
    }

    /** "1" when WeChat is installed, else "". */
    public static String isWxInstalled() {
        Context context = YoudaoSDK.getApplicationContext();
        return context != null && api(context).isWXAppInstalled() ? "1" : "";
    }

    public static String getOpenSdkVersion() {
        return String.valueOf(Build.SDK_INT);
    }

    public static int getWxApiVersion() {
        Context context = YoudaoSDK.getApplicationContext();
        return context == null ? 0 : api(context).getWXAppSupportAPI();
    }

    /** Opens the mini program named by the ad; false when WeChat is missing or refuses. */
    public static boolean launchWxMiniProgram(Context context, String miniProgramCode) {
        IWXAPI api = api(context);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramCode;
        return api.sendReq(req);
    }
}
