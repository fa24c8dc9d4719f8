// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here serves: the pull-to-refresh header, which this stand-in does not draw.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends View {
    public ClassicsHeader(Context context) {
        super(context);
    }

    /**
     * Ignored here; the library's header moves by this style.
     */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
