package com.zaldenix.module.user;

/**
 * Posted when another user takes the current user's place.
 */
public class UserChangedEvent {
    /**
     * Set once when the event is made.
     */
    public final User user;

    public UserChangedEvent(User user) {
        this.user = user;
    }
}
