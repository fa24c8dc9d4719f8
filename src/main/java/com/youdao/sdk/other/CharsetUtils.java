package com.youdao.sdk.other;

import java.nio.charset.Charset;

/** The charset the SDK reads its text in. */
public class CharsetUtils {
    /**
     * Every Java platform must provide UTF-8, so this lookup does not throw.
     */
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
}
