// Stand-in for the Youdao ad SDK (com.youdao.sdk.common), which no registry here serves: the device's OAID. It
// comes from the handset maker's id service, which is not here, so there is none ("").
package com.youdao.sdk.common;

public class OAIDHelper {
    private static final OAIDHelper INSTANCE = new OAIDHelper();

    public static OAIDHelper getInstance() {
        return INSTANCE;
    }

    public String getOAID() {
        return "";
    }
}
