// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; loads answer on the main looper (adstandin.AdFill).
package com.kwad.sdk.api;

public class KsImage {
    private final String url;
    KsImage(String url) { this.url = url; }
    public String getImageUrl() { return url; }
    /**
     * Fixed here; the SDK reports the image's size.
     */
    public int getWidth() { return 640; }
    public int getHeight() { return 320; }
    public boolean isValid() { return true; }
}
