// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

import adstandin.AdFill;
import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, String title) {
        view = AdFill.view(context, title);
        AdFill.onShowAndClick(view, () -> { if (listener != null) listener.onAdShow(view, 0); },
                () -> { if (listener != null) listener.onAdClicked(view, 0); });
    }
    public View getExpressAdView() { return view; }
    /** Rendering a plain view always succeeds. */
    public void render() {
        // Always reports success with the view's current size, which is 0 before layout, where the
        // SDK renders the creative and can call onRenderFail.
        AdFill.post(() -> { if (listener != null) listener.onRenderSuccess(view, view.getWidth(), view.getHeight()); });
    }
    public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { }
    public void setDownloadListener(TTAppDownloadListener l) { }
    public void setCanInterruptVideoPlay(boolean b) { }
    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_BROWSER; }
    public void destroy() { }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }
}
