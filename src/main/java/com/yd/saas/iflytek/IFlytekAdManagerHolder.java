package com.yd.saas.iflytek;

/**
 * Settings of the IFLYTEK network. Its SDK is not part of this build: YdConfig registers its
 * adapters only when the SDK's classes are found, so its ads are never requested here.
 */
public class IFlytekAdManagerHolder {
    /**
     * A static switch that the app sets; nothing in this class reads it.
     */
    public static boolean debug;
}
