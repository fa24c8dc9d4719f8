/*
 * Fills placeholder tokens in a tracking URL with the measurements held by a ClickDetailInfo.
 * These are the type code from clickTypeToSLD, the ad view's pixel and density-independent size,
 * the touch down and up points in both units, and the screen dpi. Shake and turn tokens are filled
 * only when that sensor data was recorded. The callback token is filled only when a callback
 * string is set. Any token without data stays in the URL as written, and a null URL or null info
 * returns the URL unchanged.
 */
package com.youdao.sdk.nativeads;

import android.text.TextUtils;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.other.ClientMetadata;

public class AntiCheatingUtil {

    private static final String CLICK_DOWN_X = "__down_x__";
    private static final String CLICK_DOWN_Y = "__down_y__";
    private static final String CLICK_UP_X = "__up_x__";
    private static final String CLICK_UP_Y = "__up_y__";
    private static final String AD_WIDTH = "__width__";
    private static final String AD_HEIGHT = "__height__";
    private static final String DPI = "__dpi__";
    private static final String CLICK_DOWN_X_LOGIC = "__down_logic_x__";
    private static final String CLICK_DOWN_Y_LOGIC = "__down_logic_y__";
    private static final String CLICK_UP_X_LOGIC = "__up_logic_x__";
    private static final String CLICK_UP_Y_LOGIC = "__up_logic_y__";
    private static final String AD_WIDTH_LOGIC = "__width_logic__";
    private static final String AD_HEIGHT_LOGIC = "__height_logic__";
    private static final String SHAKE_X_MAX = "__x_max_acc__";
    private static final String SHAKE_Y_MAX = "__y_max_acc__";
    private static final String SHAKE_Z_MAX = "__z_max_acc__";
    private static final String TURN_X = "__turn_x__";
    private static final String TURN_Y = "__turn_y__";
    private static final String TURN_Z = "__turn_z__";
    private static final String TURN_TIME = "__turn_time__";
    private static final String SLD = "__sld__";
    private static final String CALLBACK = "__CALLBACK__";

    /**
     * Each String.replace returns a new string and replaces every occurrence of its token. Plain
     * tokens such as __width__ are not substrings of their _logic variants, so the order of the
     * replacements does not change the result. Example: with clickDownX 400 and clickDownXLogic
     * 200, __down_x__ becomes 400 and __down_logic_x__ becomes 200.
     */
    public static String appendClickInfo(String url, ClickDetailInfo clickDetailInfo) {
        if (null != url && clickDetailInfo !=null) {
            url = url.replace(SLD, clickDetailInfo.clickTypeToSLD())
                    .replace(AD_WIDTH, String.valueOf(clickDetailInfo.width))
                    .replace(AD_HEIGHT, String.valueOf(clickDetailInfo.height))
                    .replace(CLICK_DOWN_X, String.valueOf(clickDetailInfo.clickDownX))
                    .replace(CLICK_DOWN_Y, String.valueOf(clickDetailInfo.clickDownY))
                    .replace(CLICK_UP_X, String.valueOf(clickDetailInfo.clickUpX))
                    .replace(CLICK_UP_Y, String.valueOf(clickDetailInfo.clickUpY))
                    .replace(AD_WIDTH_LOGIC, String.valueOf(clickDetailInfo.widthLogic))
                    .replace(AD_HEIGHT_LOGIC, String.valueOf(clickDetailInfo.heightLogic))
                    .replace(CLICK_DOWN_X_LOGIC, String.valueOf(clickDetailInfo.clickDownXLogic))
                    .replace(CLICK_DOWN_Y_LOGIC, String.valueOf(clickDetailInfo.clickDownYLogic))
                    .replace(CLICK_UP_X_LOGIC, String.valueOf(clickDetailInfo.clickUpXLogic))
                    .replace(CLICK_UP_Y_LOGIC, String.valueOf(clickDetailInfo.clickUpYLogic))
                    .replace(DPI, String.valueOf(ClientMetadata.getInstance(YoudaoSDK.getApplicationContext()).getDensityDpi()));
            // Shake values are peak accelerations times 100, rounded, so 9.81 arrives as 981.
            // Without shake data the three acceleration tokens stay in the URL.
            if (clickDetailInfo.getShakeData() != null) {
                url = url.replace(SHAKE_X_MAX, String.valueOf(clickDetailInfo.getShakeData().shakeX))
                        .replace(SHAKE_Y_MAX, String.valueOf(clickDetailInfo.getShakeData().shakeY))
                        .replace(SHAKE_Z_MAX, String.valueOf(clickDetailInfo.getShakeData().shakeZ));
            }
            if (clickDetailInfo.getTurnData() != null) {
                url = url.replace(TURN_X, String.valueOf(clickDetailInfo.getTurnData().turnX))
                        .replace(TURN_Y, String.valueOf(clickDetailInfo.getTurnData().turnY))
                        .replace(TURN_Z, String.valueOf(clickDetailInfo.getTurnData().turnZ))
                        .replace(TURN_TIME, String.valueOf(clickDetailInfo.getTurnData().turnTime));
            }
            // A null or empty callback leaves __CALLBACK__ in place; otherwise the callback text
            // is inserted verbatim.
            if (!TextUtils.isEmpty(clickDetailInfo.callback)) {
                url = url.replace(CALLBACK, clickDetailInfo.callback);
            }
        }
        return url;
    }
}
