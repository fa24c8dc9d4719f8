package device.security.Pgl;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's id from the system settings. The vendors' own ways are among the hidden
 * strings, so the other readers of this package read it here too.
 */
public class SystemInfoReader {
    private final Context context;

    public SystemInfoReader(Context context) {
        this.context = context;
    }

    /**
     * Settings.Secure.getString returns null when the setting is absent.
     */
    public String read() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
