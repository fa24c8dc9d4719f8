/*
 * Exposes one public static, mutable string field, brandRequestFlag.
 */
package com.youdao.sdk.other;

public abstract class BrandFlags {

    public static String brandRequestFlag = "BRAND_REQUEST_FLAG";
}
