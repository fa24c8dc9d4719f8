package com.zaldenix.CET4bible.widget.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that holds the subtitle lines shown in step with the audio. */
public class SubtitleSynView extends ScrollView {
    public SubtitleSynView(Context context) {
        super(context);
    }

    /**
     * XML inflation calls this constructor; like any ScrollView, it may hold only one direct
     * child.
     */
    public SubtitleSynView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
