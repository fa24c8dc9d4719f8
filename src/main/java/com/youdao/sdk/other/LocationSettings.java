package com.youdao.sdk.other;

/**
 * Encapsulates settings for location-awareness.
 */
public abstract class LocationSettings {
    /**
     * Volatile so values written on one thread are seen on others; defaults are NORMAL precision
     * and 6 digits.
     */
    private static volatile LocationPrecision precision = LocationPrecision.NORMAL;
    private static volatile int digits = 6;
    
    public static LocationPrecision getPrecision() {
        return precision;
    }
    
    public static int getDigits() {
        return digits;
    }

    public enum LocationPrecision {
        /**
         * Sends the location at full precision.
         */
        NORMAL,
        
        /**
         * Rounds latitude and longitude to the configured number of digits before sending.
         */
        TRUNCATED,
        
        /**
         * Disable attaching a location to ad requests entirely.
         */
        DISABLED
    }
}
