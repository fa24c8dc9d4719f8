// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: loads an ad's images.
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageService {
    public interface ImageServiceListener {
        void onSuccess(Map<String, Bitmap> bitmaps);

        void onFail();
    }

    /** Fetches every url in the background; the listener hears on the main thread, onFail if one can't be had. */
    public static void get(Context context, final List<String> urls, final ImageServiceListener listener) {
        YouDaoNative.EXECUTOR.execute(() -> {
            final Map<String, Bitmap> bitmaps = new HashMap<>();
            try {
                for (String url : urls) {
                    byte[] bytes = YouDaoNative.read(new URL(url).openStream());
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        throw new IOException("not an image: " + url);
                    }
                    bitmaps.put(url, bitmap);
                }
                YouDaoNative.MAIN.post(() -> listener.onSuccess(bitmaps));
            } catch (IOException e) {
                YouDaoNative.MAIN.post(listener::onFail);
            }
        });
    }
}
