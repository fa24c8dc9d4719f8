package com.zaldenix.headlinelibrary.event;

/**
 * Posted when a VIP-only function is asked for; the app opens its VIP path.
 */
public class HeadlineGoVIPEvent {

}
