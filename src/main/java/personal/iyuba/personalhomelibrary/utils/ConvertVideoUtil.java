package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;

import com.zaldenix.widget.wd.WaitDialog;

import java.io.File;

import io.reactivex.functions.Consumer;

/**
 * Video compression before an upload. No transcoder is on hand here: the video is handed on as it
 * is, so the callback gets the input path.
 */
public class ConvertVideoUtil {
    /**
     * The limit is 25 × 1024 × 1024 = 26,214,400 bytes. A file of exactly that size is not bigger.
     */
    public static boolean biggerThan25M(File file) {
        return file.length() > 25 * 1024 * 1024;
    }

    public static void convertVideoMedium(Context context, String in, String out, WaitDialog dialog, Consumer<String> done) {
        // The callback runs at once on the caller's thread with the input path, not with out.
        finish(in, done);
    }

    public static void convertVideoHigh(Context context, String in, String out, WaitDialog dialog, Consumer<String> done) {
        finish(in, done);
    }

    /**
     * A checked exception from the callback comes out wrapped in a RuntimeException.
     */
    private static void finish(String path, Consumer<String> done) {
        try {
            done.accept(path);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
