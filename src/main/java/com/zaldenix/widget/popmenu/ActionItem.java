package com.zaldenix.widget.popmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One entry of a PopMenu: an icon, a title and the id its listener tells entries apart by.
 */
public class ActionItem {
    /**
     * Left at 0 unless the caller assigns it, which is why it is not final.
     */
    public int id;
    public final CharSequence title;
    public final Drawable icon;

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.title = title;
        // drawableId must name an existing drawable resource.
        this.icon = ContextCompat.getDrawable(context, drawableId);
    }
}
