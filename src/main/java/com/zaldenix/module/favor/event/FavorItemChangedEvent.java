package com.zaldenix.module.favor.event;

/**
 * Posted when a favourite was added or removed.
 */
public class FavorItemChangedEvent {

}
