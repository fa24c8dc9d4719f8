// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: only its event listener type.
package com.youdao.sdk.nativeads;

import android.view.View;

public class YouDaoNative {
    public interface YouDaoNativeEventListener {
        void onNativeImpression(View view, NativeResponse nativeResponse);

        void onNativeClick(View view, NativeResponse nativeResponse);
    }
}
