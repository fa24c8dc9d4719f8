/*
 * Plain RomInfoWriter subclass: request() calls the callback at once with the ANDROID_ID value.
 */
package device.security.Pgl;

import android.content.Context;

public class VendorProviderChecker extends RomInfoWriter {

    public VendorProviderChecker(Context context) {
        super(context);
    }
}
