/*
 * Keeps the device OAID in a static field that is seeded from the "oaid" preference and refreshed
 * asynchronously by either the MdidSdkHelper SDK or the DeviceID lookup. init reads the persisted
 * value first, so getOaid returns the last saved ID before any callback arrives. Callbacks
 * overwrite the field and save the new value back through SPUtil, which must already be
 * initialised for the value to be read and written.
 */
package com.yd.saas.config.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.yd.saas.config.oaid.DeviceID;
import com.yd.saas.config.oaid.IGetter;

import timber.log.Timber;

public class OaidUtils {
    private static String oaid = "";

    /**
     * useMsa takes precedence over useLegacy; with both false, only the stored value is loaded.
     */
    public static void init(Context context, boolean useMsa, boolean useLegacy) {
        try {
            oaid = SPUtil.getInstance().getString("oaid", "");
            if (useMsa) {
                loadOAIDMsa(context);
                return;
            }
            if (useLegacy) {
                loadOAIDLegacy(context);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private static void loadOAIDMsa(Context context) {
        try {
            Timber.d("load oaid msa");
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupid, IdSupplier idSupplier) {
                    if (idSupplier != null) {
                        String id = idSupplier.getOAID();
                        Timber.d("msa onSupport, isSupported: %s, oaid: %s, aaid: %s, vaid: %s", idSupplier.isSupported(), id, idSupplier.getAAID(), idSupplier.getVAID());
                        // An empty ID leaves the previous value in place.
                        if (!TextUtils.isEmpty(id)) {
                            oaid = id;
                            SPUtil.getInstance().putString("oaid", id);
                        }
                    } else {
                        Timber.d("msa onSupport but idSupplier is null");
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private static void loadOAIDLegacy(Context context) {
        try {
            Timber.d("load oaid legacy");
            DeviceID.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(String s) {
                    // Replaces and persists the value when the current one is empty or differs
                    // from s.
                    if (TextUtils.isEmpty(oaid) || !oaid.equals(s)) {
                        Timber.d("legacy onOAIDGetComplete update from %s to %s", oaid, s);
                        oaid = s;
                        SPUtil.getInstance().putString("oaid", oaid);
                    } else {
                        Timber.d("legacy onOAIDGetComplete not update, oaid: %s", oaid);
                    }
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    Timber.e(error);
                }
            });
        } catch (Throwable e) {
            Timber.e(e);
        }
    }

    /**
     * Returns the empty string if nothing has been stored or received yet.
     */
    public static String getOaid() {
        return oaid;
    }
}
