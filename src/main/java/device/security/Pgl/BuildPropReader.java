/*
 * Same as SystemInfoReader: read() returns the ANDROID_ID value from Settings.Secure.
 */
package device.security.Pgl;

import android.content.Context;

public class BuildPropReader extends SystemInfoReader {

    public BuildPropReader(Context context) {
        super(context);
    }
}
