package com.zaldenix.module.user;

/**
 * Posted when the user logs out; user is the one who left.
 */
public class LogoutEvent {
    /**
     * Set once when the event is made.
     */
    public final User user;

    public LogoutEvent(User user) {
        this.user = user;
    }
}
