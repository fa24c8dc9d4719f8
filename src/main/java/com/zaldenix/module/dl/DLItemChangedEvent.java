package com.zaldenix.module.dl;

/**
 * Posted when a downloaded item was added or removed.
 */
public class DLItemChangedEvent {

}
