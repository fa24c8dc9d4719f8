/*
 * Downloads an image URL on the io scheduler into the app's pictures folder, then shows a short
 * toast on the main thread for success or failure.
 */
package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SavePhotoUtil {
    /** Downloads the image into the app's pictures, under the name the address ends in. */
    public static void saveImage(Context context, String url) {
        Single.fromCallable(() -> {
            String name = Uri.parse(url).getLastPathSegment();
            // getName keeps only the part after the last separator, so the file lands directly in
            // the pictures folder. An empty, "." or ".." name is replaced by image_ plus the
            // current millis.
            name = name == null ? "" : new File(name).getName();
            if (name.isEmpty() || name.equals(".") || name.equals("..")) {
                name = "image_" + System.currentTimeMillis();
            }
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop, and each chunk is written
                // with its actual length n.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> ToastFactory.showShort(context, "图片已保存"),
                        e -> ToastFactory.showShort(context, "保存失败"));
    }
}
