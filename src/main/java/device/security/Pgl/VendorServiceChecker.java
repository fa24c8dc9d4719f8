/*
 * Adds nothing to RomInfoWriter: the callback receives read()'s ANDROID_ID before request()
 * returns.
 */
package device.security.Pgl;

import android.content.Context;

public class VendorServiceChecker extends RomInfoWriter {

    public VendorServiceChecker(Context context) {
        super(context);
    }
}
