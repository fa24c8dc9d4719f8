// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: the url of an ad
// request to the ad server, with every parameter that BaseAdRequest sets.
package com.youdao.sdk.nativeads;

import android.content.Context;

import com.youdao.sdk.other.BaseAdRequest;

public class NativeUrlGenerator extends BaseAdRequest {
    public NativeUrlGenerator(Context context) {
        super(context);
    }

    public String generateOriginalUrlString(String host, String path) {
        initUrlString(host, path);
        setAllParams();
        return getFinalUrlString();
    }
}
