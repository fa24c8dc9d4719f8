// Stand-in for the string source of the security SDK, which no registry here serves. It decodes
// nothing: every string that the code takes from it stays hidden and comes back empty.
package com.volcengine.mobsecBiz.matrix;

public class pgla {

    public static Object a(int code, int i, long l, String s, byte[] data) {
        return "";
    }
}
