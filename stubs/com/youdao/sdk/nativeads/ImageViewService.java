// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: shows an ad image.
package com.youdao.sdk.nativeads;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.youdao.sdk.other.DataTracker;

import java.util.Collections;
import java.util.Map;

public class ImageViewService {
    /** Fetches the image into the view; a failed load is reported as abnormal. */
    public static void loadImageView(final String url, final ImageView imageView, final String adUnitId, final String creativeId) {
        ImageService.get(imageView.getContext(), Collections.singletonList(url), new ImageService.ImageServiceListener() {
            @Override
            public void onSuccess(Map<String, Bitmap> bitmaps) {
                imageView.setImageBitmap(bitmaps.get(url));
            }

            @Override
            public void onFail() {
                DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.LOAD, url, adUnitId, creativeId);
            }
        });
    }
}
