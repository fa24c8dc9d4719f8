package com.yd.saas.vlion;

/**
 * Settings of the VLION network. Its SDK is not part of this build: YdConfig registers its
 * adapters only when the SDK's classes are found, so its ads are never requested here.
 */
public class VlionAdManagerHolder {
    public static boolean debug;
}
