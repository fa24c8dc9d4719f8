/*
 * Groups an ad key, its renderer and its native response into one object whose references are
 * fixed at construction; the renderer and response have getters, while adKey is read directly as a
 * public field.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.YouDaoAdRenderer;

public class NativeAdBundle {
    public final String adKey;
    public final YouDaoAdRenderer renderer;
    public final NativeResponse response;

    public NativeAdBundle(final String adKey, final YouDaoAdRenderer renderer, final NativeResponse response) {
        this.adKey = adKey;
        this.renderer = renderer;
        this.response = response;
    }

    public NativeResponse getResponse() {
        return response;
    }

    public YouDaoAdRenderer getRenderer() {
        return renderer;
    }
}
