/*
 * Has no behaviour of its own: request() passes the synchronously read ANDROID_ID to the callback.
 */
package device.security.Pgl;

import android.content.Context;

public class VendorDeviceChecker extends RomInfoWriter {

    public VendorDeviceChecker(Context context) {
        super(context);
    }
}
