// Stand-in for the Youdao ad SDK (com.youdao.sdk.listvideo), which no registry here serves: the video of an ad in a list.
package com.youdao.sdk.listvideo;

import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.video.NativeVideoAd;

public class ListVideoAd extends NativeVideoAd {
    public ListVideoAd(NativeResponse nativeResponse, String videoUrl) {
        super(nativeResponse, videoUrl);
    }
}
