package com.zaldenix.headlinelibrary.event;

/**
 * Posted when the library starts playing, so that the app stops its own players.
 */
public class HeadlinePlayEvent {

}
