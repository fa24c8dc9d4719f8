// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, String title) { super(context, title); }
    public void setCanInterruptVideoPlay(boolean b) { }
    public void setDrawVideoListener(DrawVideoListener l) { view.setOnClickListener(v -> l.onClick()); }

    public interface DrawVideoListener {
        void onClickRetry();
        void onClick();
    }
}
