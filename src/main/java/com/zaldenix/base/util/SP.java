package com.zaldenix.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the default preferences file: get returns the stored value in the type of the
 * default, put stores a value by its type.
 */
public class SP {
    /**
     * A fixed file name, not the default preferences; get and put must both use it.
     */
    private static final String FILE_NAME = "share_data";

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Any other default, null included, reads a String; a default of another type throws
        // ClassCastException here.
        return sp.getString(key, (String) defaultObject);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Long, Float and other types are stored as text, so they must be read back with a
            // String default.
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk later, but a following get already sees the value.
        editor.apply();
    }
}
