// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here serves: the load-more footer, which this stand-in does not draw.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends View {
    public ClassicsFooter(Context context) {
        super(context);
    }

    /**
     * Ignored here; the library's footer moves by this style.
     */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
