/*
 * Strategy that MixNative.doLoadWork hands its sources to; it decides which of them load and in
 * what order, and any argument may be null.
 */
package com.zaldenix.sdk.mixnative;

import com.zaldenix.sdk.data.iyu.IyuNative;
import com.zaldenix.sdk.data.ydsdk.YDSDKTemplateNative;
import com.zaldenix.sdk.data.youdao.YDNative;

import java.util.HashMap;

public interface LoadWay {

    /**
     * Decides how the given natives are loaded.
     */
    void doLoadWork(YDNative ydn, IyuNative in, HashMap<Integer, YDSDKTemplateNative> mapNative);

}
