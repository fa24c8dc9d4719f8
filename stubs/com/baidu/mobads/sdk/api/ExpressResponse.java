// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import adstandin.AdFill;

/** A template ad: a plain view titled by its ad place. */
public class ExpressResponse extends BdAd {
    private final View view;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context, String adPlaceId) {
        super(adPlaceId);
        view = AdFill.view(context, title());
        AdFill.onShowAndClick(view, () -> { if (listener != null) listener.onAdExposed(); }, () -> { if (listener != null) listener.onAdClick(); });
    }
    public void setInteractionListener(ExpressInteractionListener l) { listener = l; }
    /**
     * Unlike Baidu's SDK, these three listeners are dropped and never called.
     */
    public void setAdDislikeListener(ExpressDislikeListener l) { }
    public void setAdCloseListener(ExpressCloseListener l) { }
    public void setAdPrivacyListener(ExpressAdDownloadWindowListener l) { }
    /**
     * Renders no template, unlike Baidu's SDK; success reports the view's size when the post runs,
     * 0 by 0 before layout.
     */
    public void render() { AdFill.post(() -> { if (listener != null) listener.onAdRenderSuccess(view, view.getWidth(), view.getHeight()); }); }
    public View getExpressAdView() { return view; }

    public interface ExpressInteractionListener {
        void onAdClick();
        void onAdExposed();
        void onAdRenderFail(View view, String reason, int code);
        void onAdRenderSuccess(View view, float width, float height);
        void onAdUnionClick();
    }
    public interface ExpressDislikeListener {
        void onDislikeWindowShow();
        void onDislikeItemClick(String reason);
        void onDislikeWindowClose();
    }
    public interface ExpressCloseListener { void onAdClose(ExpressResponse response); }
    public interface ExpressAdDownloadWindowListener {
        void adDownloadWindowShow();
        void adDownloadWindowClose();
        void onADPermissionShow();
        void onADPermissionClose();
        void onADPrivacyClick();
        void onADFunctionClick();
    }
}
