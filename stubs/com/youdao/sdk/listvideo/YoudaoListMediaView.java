// Stand-in for the Youdao ad SDK (com.youdao.sdk.listvideo), which no registry here serves: a plain FrameLayout subclass.
package com.youdao.sdk.listvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout that stands in for the list video view of a native ad. */
public class YoudaoListMediaView extends FrameLayout {
    public YoudaoListMediaView(Context context) {
        super(context);
    }

    public YoudaoListMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
