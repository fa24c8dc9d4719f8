/*
 * Downscales and recompresses a picture in two decodes: the first reads only the bounds, and the
 * second decodes the sampled bitmap.
 */
package personal.iyuba.personalhomelibrary.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class SaveImage {
    /** Writes the picture again as JPEG at 70% quality, at half its size while it is over 1600 px. */
    public static void compress(File src, File target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        options.inSampleSize = 1;
        // The sample size doubles until the long side divided by it is at most 1600. For a 4000 px
        // side this goes 1, 2, then 4, since 4000/4 = 1000.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1600) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        }
    }
}
