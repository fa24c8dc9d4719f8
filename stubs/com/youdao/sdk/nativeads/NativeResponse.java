// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: one loaded native ad.
package com.youdao.sdk.nativeads;

public class NativeResponse {
}
