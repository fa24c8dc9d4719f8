/*
 * Integer ids for ad sources, used as switch cases and map keys. isKeyLegal accepts only these
 * seven values, so 3 to 6 are rejected.
 */
package com.zaldenix.sdk.mixnative;

public class StreamType {
    public static final int ZALDENIX = 1;
    public static final int YOUDAO = 2;
    public static final int TT = 7;
    public static final int BAIDU = 8;
    public static final int GDT = 9;
    public static final int KS = 10;
    public static final int VLION = 11;

    public static boolean isKeyLegal(int key) {
        return (key == ZALDENIX) || (key == YOUDAO) || (key == TT) || (key == BAIDU) || (key == GDT) || (key == KS) || (key == VLION);
    }
}
