// Stand-in for the Tencent ad SDK (GDT, com.qq.e): called members only; loads answer on the main looper (adstandin.AdFill).
package com.qq.e.comm.util;

public class AdError {
    private final int code;
    private final String msg;
    public AdError(int code, String msg) { this.code = code; this.msg = msg; }
    public int getErrorCode() { return code; }
    public String getErrorMsg() { return msg; }
    /** The no-fill answer of every load. */
    public static AdError noAd() { return new AdError(5004, "没有广告"); }
}
