// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: the renderers of a
// list's ads; an ad request sends its text as the style names.
package com.youdao.sdk.nativeads;

public class YouDaoNativeMultiAdRenderer {
}
