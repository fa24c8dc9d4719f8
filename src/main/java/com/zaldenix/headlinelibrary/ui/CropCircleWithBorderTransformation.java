package com.zaldenix.headlinelibrary.ui;

import android.content.Context;

/**
 * A round crop with a border, as glide-transformations draws it; the context is not needed.
 */
public class CropCircleWithBorderTransformation extends jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation {

    /**
     * The context is accepted but not used. Only the border size and color reach the library
     * class.
     */
    public CropCircleWithBorderTransformation(Context context, int borderSize, int borderColor) {
        super(borderSize, borderColor);
    }
}
