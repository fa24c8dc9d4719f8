/*
 * Loads from ydNative on the first call, from one template loader on the second call, and from
 * ydNative on every later call. The flags flip even when the chosen loader is absent, and they are
 * instance state, so each instance runs this sequence only once.
 */
package com.zaldenix.sdk.mixnative;

import com.zaldenix.sdk.data.iyu.IyuNative;
import com.zaldenix.sdk.data.ydsdk.YDSDKTemplateNative;
import com.zaldenix.sdk.data.youdao.YDNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecondYDSDKLoadWay implements LoadWay {
    private boolean firstTimeLoaded = false;
    private boolean secondTimeLoaded = false;

    @Override
    public void doLoadWork(YDNative ydNative, IyuNative iyuNative, HashMap<Integer, YDSDKTemplateNative> ydsdkTemplateNativeHashMap) {
        if (!firstTimeLoaded) {
            firstTimeLoaded = true;
            if (ydNative != null) {
                ydNative.doLoadWork();
            }
        } else if (!secondTimeLoaded) {
            secondTimeLoaded = true;

            if (ydsdkTemplateNativeHashMap != null && !ydsdkTemplateNativeHashMap.isEmpty()) {
                // The chosen entry is whichever key HashMap iteration yields first, which need not
                // be the first key inserted.
                List<Integer> keyList = new ArrayList<>(ydsdkTemplateNativeHashMap.keySet());
                YDSDKTemplateNative ydsdkTemplateNative = ydsdkTemplateNativeHashMap.get(keyList.get(0));

                if (ydsdkTemplateNative != null) {
                    ydsdkTemplateNative.doLoadWork();
                }
            }
        } else {
            if (ydNative != null) {
                ydNative.doLoadWork();
            }
        }
    }
}
