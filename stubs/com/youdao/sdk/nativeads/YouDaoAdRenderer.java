// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: what draws a native ad.
package com.youdao.sdk.nativeads;

public interface YouDaoAdRenderer {
}
