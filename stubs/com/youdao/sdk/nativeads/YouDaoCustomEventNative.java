// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: its built-in native ad source.
package com.youdao.sdk.nativeads;

public class YouDaoCustomEventNative extends CustomEventNative {
}
