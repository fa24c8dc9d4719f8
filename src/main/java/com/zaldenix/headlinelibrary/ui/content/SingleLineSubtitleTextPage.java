package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The portrait subtitle line, whose words can be tapped.
 */
public class SingleLineSubtitleTextPage extends SingleLineSubtitleView {

    public SingleLineSubtitleTextPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getShowCHN() {
        // True only in mode 2, where each line shows both the foreign and the Chinese text.
        return getSubtitleMode() == 2;
    }
}
