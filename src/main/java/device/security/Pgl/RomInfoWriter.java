package device.security.Pgl;

import android.content.Context;

public class RomInfoWriter extends SystemInfoReader {

    public RomInfoWriter(Context context) {
        super(context);
    }

    /**
     * Hands the device's id to the callback.
     */
    public void request(ManufacturerChecker.ResultCallback callback) {
        // Synchronous: the callback runs on the caller's thread before request returns, and it may
        // receive null.
        callback.onResult(read());
    }
}
