/*
 * Inherits RomInfoWriter unchanged: request() hands the ANDROID_ID reading to the callback.
 */
package device.security.Pgl;

import android.content.Context;

public class OemChecker extends RomInfoWriter {

    public OemChecker(Context context) {
        super(context);
    }
}
