package com.zaldenix.sdk.nativeads;

import android.view.View;

/**
 * Told when a native ad has been seen or clicked.
 */
public interface NativeEventListener {

    /**
     * Both calls receive the ad's view and the response shown in it.
     */
    void onNativeImpression(View view, NativeResponse nativeResponse);

    void onNativeClick(View view, NativeResponse nativeResponse);
}
