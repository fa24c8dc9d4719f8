package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;

import io.reactivex.functions.Consumer;

public class RationaleDialogUtil {
    /**
     * Tells the callback true at once when every permission is granted; else first shows why they
     * are asked for, and tells it whether the user agreed.
     */
    public static void checkAndShowAheadRationale(Context context, Consumer<Boolean> callback, String message, String... permissions) {
        // This starts true, so an empty permission list counts as granted.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            accept(callback, true);
            return;
        }
        // The dialog only explains. True means the user agreed, not that the permission is held.
        // Dismissing it with back or outside calls the callback not at all.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> accept(callback, true))
                .setNegativeButton(android.R.string.cancel, (d, w) -> accept(callback, false))
                .show();
    }

    /**
     * A checked exception from the callback comes out wrapped in a RuntimeException.
     */
    private static void accept(Consumer<Boolean> callback, boolean agreed) {
        try {
            callback.accept(agreed);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
