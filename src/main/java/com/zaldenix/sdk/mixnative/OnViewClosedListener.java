/*
 * Callback for a closed ad, given the ad's outer container view.
 */
package com.zaldenix.sdk.mixnative;

import android.view.View;

public interface OnViewClosedListener {
    void onClosed(View view);
}
