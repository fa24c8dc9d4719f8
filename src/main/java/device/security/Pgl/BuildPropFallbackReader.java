/*
 * Adds nothing to SystemInfoReader: read() returns the device's ANDROID_ID secure setting.
 */
package device.security.Pgl;

import android.content.Context;

public class BuildPropFallbackReader extends SystemInfoReader {

    public BuildPropFallbackReader(Context context) {
        super(context);
    }
}
