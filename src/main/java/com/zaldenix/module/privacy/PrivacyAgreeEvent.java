package com.zaldenix.module.privacy;

/**
 * Posted on the EventBus when the user agrees in the privacy hint dialog.
 */
public class PrivacyAgreeEvent {
}
