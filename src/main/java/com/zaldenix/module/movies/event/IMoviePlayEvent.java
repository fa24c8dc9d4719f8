package com.zaldenix.module.movies.event;

/**
 * Posted when the series page starts, so that the app can stop its own playback.
 */
public class IMoviePlayEvent {
}
