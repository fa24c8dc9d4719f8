package com.zaldenix.module.movies;

/**
 * Settings of the series module, set by the app.
 */
public class IMoviesManager {
    /** Whether the series page offers sharing. */
    public static boolean enableShare = true;
    /** The series that the app's series entry opens. */
    public static String seriesId = "301";
}
