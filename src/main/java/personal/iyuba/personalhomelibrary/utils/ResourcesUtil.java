/*
 * Copies an array resource item by item into resource ids, and an item that is not a resource
 * reference becomes 0. The TypedArray is recycled only after copying.
 */
package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;
import android.content.res.TypedArray;

public class ResourcesUtil {
    /** The resource ids that an array resource lists. */
    public static int[] fromTypedArray(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }
}
