/*
 * The type argument is ignored, so every type, null included, maps to the same drawable, which
 * getArtImage then loads through ContextCompat.
 */
package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import personal.iyuba.presonalhomelibrary.R;

public class ArtTypeImageUtil {
    public static Drawable getArtImage(Context context, String type) {
        return ContextCompat.getDrawable(context, getArtImageId(type));
    }

    public static int getArtImageId(String type) {
        return R.drawable.ic_art_type_personal;
    }
}
