/*
 * Each image is a shape built in code from a color, so the SDK needs no image files.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** The SDK's own images, drawn in code. */
public enum Drawables {
    /**
     * An ARGB color: black with alpha 0x99, so about 60% opaque.
     */
    VIDEO_AD_CLOSE(0x99000000);

    private final int color;

    Drawables(int color) {
        this.color = color;
    }

    /**
     * Returns a new filled oval with no size on every call; its bounds come from the view that
     * shows it.
     */
    public Drawable decodeImage(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
