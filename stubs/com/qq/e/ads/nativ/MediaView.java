// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds no video: the stand-in's ads are pictures. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) { super(context); }
}
