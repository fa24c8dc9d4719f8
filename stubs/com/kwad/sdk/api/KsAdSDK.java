// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    public static KsLoadManager getLoadManager() { return LOAD_MANAGER; }
}
