// Stand-in for the Pangle (bytedance openadsdk) ad SDK: called members only; loads answer on the main looper.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String url;
    TTImage(String url) { this.url = url; }
    public String getImageUrl() { return url; }
    /**
     * Fixed here; the SDK reports the image's real size.
     */
    public int getWidth() { return 640; }
    public int getHeight() { return 320; }
}
