package com.zaldenix.headlinelibrary.event;

/**
 * Posted when a headline (by its id) has been studied.
 */
public class HeadlineStudiedEvent {
    /**
     * This is the id of the studied headline. It is final and set once by the constructor.
     */
    public final String id;

    public HeadlineStudiedEvent(String id) {
        this.id = id;
    }
}
