// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: the base of a native ad source.
package com.youdao.sdk.nativeads;

public abstract class CustomEventNative {
}
