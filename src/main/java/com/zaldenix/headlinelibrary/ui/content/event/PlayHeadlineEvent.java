package com.zaldenix.headlinelibrary.ui.content.event;

import com.zaldenix.headlinelibrary.data.model.Headline;

/**
 * Posted on ContentBus when a content screen starts playing a headline.
 */
public class PlayHeadlineEvent {
    /**
     * The headline that has just started playing.
     */
    public final Headline headline;

    public PlayHeadlineEvent(Headline headline) {
        this.headline = headline;
    }
}
