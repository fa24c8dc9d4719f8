/*
 * Runs an action at once when the given permissions are already granted; otherwise it first shows
 * an explaining dialog and runs the action only if the user confirms.
 */
package com.zaldenix.headlinelibrary.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zaldenix.headlinelibrary.R;

import permissions.dispatcher.PermissionUtils;

public class RationaleDialogUtil {

    public static void checkAndShowAheadRationale(Context context, Runnable action, String message, String... permissions){
        if (PermissionUtils.hasSelfPermissions(context, permissions)){
            action.run();
        }else {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.hint)
                    .setMessage(message)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            action.run();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }
}
