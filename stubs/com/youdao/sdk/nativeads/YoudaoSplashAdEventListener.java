// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: hears a splash ad's events.
package com.youdao.sdk.nativeads;

import android.view.View;

public interface YoudaoSplashAdEventListener {
    void onAdImpression(View view, NativeResponse nativeResponse);

    void onAdClicked(View view, NativeResponse nativeResponse);

    void onDownloadDialogConfirmed();

    void onDownloadDialogCanceled();
}
