/*
 * Accumulates integer bit flags by OR-ing each added value into one public field.
 */
package com.youdao.sdk.other;

public class BitFlags {
    public int flags;

    public BitFlags() {
        this.flags = 0;
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }

    public int getFlags() {
        return flags;
    }
}
