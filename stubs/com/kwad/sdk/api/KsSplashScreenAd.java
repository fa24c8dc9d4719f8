// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstandin.AdFill;

public class KsSplashScreenAd {
    private final String title;
    KsSplashScreenAd(String title) { this.title = title; }
    public View getView(Context context, SplashScreenAdInteractionListener l) {
        View view = AdFill.view(context, title);
        // Only show start and click ever fire in this stub; the SDK also reports show end, skips
        // and errors.
        AdFill.onShowAndClick(view, l::onAdShowStart, l::onAdClicked);
        return view;
    }
    public int getECPM() { return 0; }
    public void setBidEcpm(int price) { }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String extra);
        void onAdShowEnd();
        void onAdShowStart();
        void onSkippedAd();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
        void onDownloadTipsDialogCancel();
    }
}
