package com.zaldenix.activity.sign;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the image's corners; the radius is given in dp and turned into
 * pixels with the context's display density.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.zaldenix.activity.sign.GlideRoundTransform";
    /**
     * These bytes feed the disk cache key, so changing ID makes earlier cached results
     * unreachable.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radius;

    public GlideRoundTransform(Context context, int radiusDp) {
        // Rounded once here; for example, 8 dp at density 2.75 gives 22 px.
        radius = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the radius is applied to the bitmap as Glide passes
        // it.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    /**
     * Equal radii give equal transformations, so Glide can reuse cached results across instances.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Must agree with equals, so it depends only on ID and radius.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius as four big-endian bytes, so different radii give different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
