package com.zaldenix.module.user;

/**
 * Posted when an action needs a signed-in user; the app opens its login.
 */
public class RequestLoginEvent {

}
