/*
 * Loads one typeface from the app's assets once and shares it. init must run before getInstance,
 * and any later init call is ignored.
 */
package com.zaldenix.trainingcamp.data.sys;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceProvider {
    private static TypefaceProvider sInstance ;

    public static void init(Context appContext){
        if (sInstance == null)
            sInstance = new TypefaceProvider(appContext);
    }

    public static TypefaceProvider getInstance() {
        // Calling this before init throws a NullPointerException instead of returning null.
        if (sInstance == null)
            throw new NullPointerException("not init!");
        return sInstance;
    }

    private final Typeface mDINTypeface;


    private TypefaceProvider(Context appContext) {
        mDINTypeface = Typeface.createFromAsset(appContext.getAssets(),"font/DINMedium_0.ttf");
    }


    public Typeface getDINTF(){
        return mDINTypeface;
    }
}
