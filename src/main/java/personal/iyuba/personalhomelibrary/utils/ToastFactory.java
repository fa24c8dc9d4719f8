/*
 * Thin wrappers that make a Toast and show it at once, short or long, from text or a string
 * resource, with a new toast for each call.
 */
package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {
    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
