package com.yd.saas.config.oaid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Reads the OAID without the MSA SDK: from the system setting that some systems keep it in.
 */
public class DeviceID {

    /**
     * Calls exactly one of the getter's methods, synchronously on the caller's thread. A read
     * error and a missing or empty value both count as failure.
     */
    public static void getOAID(Context context, IGetter getter) {
        String oaid = null;
        try {
            oaid = Settings.Global.getString(context.getContentResolver(), "oaid");
        } catch (Exception e) {
            getter.onOAIDGetError(e);
            return;
        }
        if (TextUtils.isEmpty(oaid)) {
            getter.onOAIDGetError(new UnsupportedOperationException("OAID not available on " + Build.MANUFACTURER));
        } else {
            getter.onOAIDGetComplete(oaid);
        }
    }
}
