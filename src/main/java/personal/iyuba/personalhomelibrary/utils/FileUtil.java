package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import androidx.core.content.FileProvider;

import personal.iyuba.personalhomelibrary.PersonalHomeManager;

public class FileUtil {
    /** A content uri through the host's FileProvider where one is set, else the file uri. */
    public static Uri getFileUri(Context context, File file) {
        // An empty authority means no FileProvider is set. A file uri handed to another app fails
        // on Android 7 and later.
        if (PersonalHomeManager.fileProviderAuthority.isEmpty()) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, PersonalHomeManager.fileProviderAuthority, file);
    }
}
