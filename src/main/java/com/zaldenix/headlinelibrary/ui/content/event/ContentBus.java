package com.zaldenix.headlinelibrary.ui.content.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The event bus the content screens talk over.
 */
public class ContentBus {
    /**
     * A separate EventBus instance, not EventBus.getDefault(), so subscribers must register on BUS
     * to receive these events.
     */
    public static final EventBus BUS = EventBus.builder().build();
}
