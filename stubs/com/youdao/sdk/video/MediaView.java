// Stand-in for the Youdao ad SDK (com.youdao.sdk.video), which no registry here serves: the scale the SDK's
// video controls are drawn at.
package com.youdao.sdk.video;

public class MediaView {
    public static float scale = 1.0f;
}
