package com.zaldenix.module.user;

/**
 * Posted when a user logs in.
 */
public class LoginEvent {
    /**
     * Set once when the event is made.
     */
    public final User user;

    public LoginEvent(User user) {
        this.user = user;
    }
}
