/*
 * Applies one visibility, clickable or enabled value to each view given, in turn; passing no views
 * does nothing, and a null view throws NullPointerException.
 */
package com.zaldenix.trainingcamp.utils;

import android.view.View;

public class ViewUtil {

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static void setClickable(boolean clickable, View... views) {
        for (View view : views) {
            view.setClickable(clickable);
        }
    }

    public static void setEnable(boolean enabled, View... views) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }
}
