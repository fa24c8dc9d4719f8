// Stand-in for the MSA OAID SDK (com.bun.miitmdid): this device has no vendor id service, so it answers unsupported with empty ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** The code the SDK gives for a device it does not support. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            @Override public boolean isSupported() { return false; }
            @Override public String getOAID() { return ""; }
            @Override public String getVAID() { return ""; }
            @Override public String getAAID() { return ""; }
        });
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
