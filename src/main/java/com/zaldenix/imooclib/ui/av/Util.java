/*
 * Static helpers for the player screens that keep no state. They cover study records stamped with
 * the current time, the device id, a dialog that finishes the activity, sharing, zip unpacking and
 * time formatting. initialize starts a StudyRecord; accomplish returns a finished copy and leaves
 * the original unchanged.
 */
package com.zaldenix.imooclib.ui.av;

import android.app.Activity;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.zaldenix.imooclib.data.model.StudyRecord;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import timber.log.Timber;

class Util {

    /**
     * Creates a new formatter on each call, so no SimpleDateFormat instance is shared; the output
     * is to the second.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Starts a study record for a course when it begins to play.
     */
    static StudyRecord initialize(int courseId, String lesson, int uid) {
        // endTime and endFlag stay null until accomplish.
        StudyRecord record = new StudyRecord();
        // StudyRecord keeps every field as a string, so the int ids are converted here.
        record.uid = String.valueOf(uid);
        record.lesson = lesson;
        record.lessonId = String.valueOf(courseId);
        record.startTime = now();
        return record;
    }

    /**
     * Closes a copy of the record now, with endFlag "1" when the course was played to its end.
     */
    static StudyRecord accomplish(StudyRecord record, String endFlag) {
        // Builds a new record instead of changing the argument, so the started record still has no
        // end time.
        StudyRecord done = new StudyRecord();
        done.uid = record.uid;
        done.lesson = record.lesson;
        done.lessonId = record.lessonId;
        done.startTime = record.startTime;
        done.endTime = now();
        done.endFlag = endFlag;
        return done;
    }

    static String getDeviceId(Activity activity) {
        // Reads Settings.Secure.ANDROID_ID through the activity's content resolver.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static void showFinishDialog(Activity activity, String title, String message) {
        // Not cancelable, so back does nothing; the only way out is OK, which finishes the
        // activity.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }

    static void showShare(Activity activity, String title, String url, String imageUrl, String text,
                          String titleUrl, String siteUrl) {
        ShareObject object = new ShareObject().setTitle(title).setText(text).setImageUrl(imageUrl).setShareUrl(url);
        // Share results are only logged, and a cancel does nothing.
        ShareExecutor.getInstance().oneKeyShare(activity, object, "webpage", new ShareListener() {
            @Override
            public void onComplete(String platform, HashMap<String, Object> data) {
                Timber.i("shared to %s", platform);
            }

            @Override
            public void onError(String platform, Throwable throwable, HashMap<String, Object> data) {
                Timber.e(throwable);
            }

            @Override
            public void onCancel(String platform, HashMap<String, Object> data) {
            }
        });
    }

    /**
     * Unpacks a downloaded course zip into the given folder (ending with "/").
     */
    static void unzip(File zip, String folder) throws IOException {
        // try-with-resources closes the zip even when an entry fails; files already written stay
        // in place.
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // The canonical base gets a trailing separator, so a sibling folder whose name merely
            // starts with this one fails the prefix test.
            String base = new File(folder).getCanonicalPath() + File.separator;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName());
                // Rejects any entry whose resolved path leaves the folder, such as a name
                // containing ../. Appending the separator lets the folder itself pass.
                if (!(out.getCanonicalPath() + File.separator).startsWith(base)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                // Directory entries only create folders and write nothing.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created first, because a zip need not list its directory
                // entries before their files.
                out.getParentFile().mkdirs();
                // An existing file at the same path is overwritten.
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    // Copies in 8 KB chunks until read reports no more bytes.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
                }
            }
        }
    }

    /**
     * Milliseconds as the content Util's whole-second format, e.g. 65000 gives 1'05''.
     */
    static String formatTime(int millis) {
        // Integer division drops the milliseconds, e.g. 65999 becomes 65 seconds before
        // formatting.
        return com.zaldenix.imooclib.ui.content.Util.formatTime(String.valueOf(millis / 1000));
    }
}
