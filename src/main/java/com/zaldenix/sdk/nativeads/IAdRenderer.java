/*
 * Creates an ad view inside a parent, then fills it from a response and a position.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IAdRenderer {
    View createAdView(Context context, ViewGroup viewGroup);

    void renderAdView(View view, NativeResponse response, int position);
}
