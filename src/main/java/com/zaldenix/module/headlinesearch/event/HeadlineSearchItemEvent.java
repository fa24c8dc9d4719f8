package com.zaldenix.module.headlinesearch.event;

import com.zaldenix.headlinelibrary.data.model.Headline;

/**
 * Posted when a search result is tapped; the app opens it.
 */
public class HeadlineSearchItemEvent {
    /**
     * The tapped result; the receiver decides how to open it.
     */
    public final Headline headline;

    public HeadlineSearchItemEvent(Headline headline) {
        this.headline = headline;
    }
}
