package com.zaldenix.widget.popmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** An entry of a PopMenu: its id, title and icon. */
public class ActionItem {
    public int id;
    public final CharSequence title;
    public final Drawable icon;

    public ActionItem(Context context, CharSequence title, int iconId) {
        this.title = title;
        this.icon = ContextCompat.getDrawable(context, iconId);
    }
}
