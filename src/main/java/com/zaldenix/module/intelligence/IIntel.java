/*
 * Public setters for the static settings held in IntelManager.
 */
package com.zaldenix.module.intelligence;

public class IIntel {

    /**
     * 设置debug，默认false
     */
    public static void setDebug(boolean b) {
        IntelManager.debug = b;
    }

    /**
     * 设置查询学习记录数量，默认1000
     */
    public static void setFetchResultPageSize(int size) {
        // Ignored if below the current display size (for example 12 against the default 16), so
        // set the display size first.
        if (size >= IntelManager.displayResultPageSize) {
            IntelManager.fetchResultPageSize = size;
        }
    }

    /**
     * 设置分组结果数量，默认16
     */
    public static void setDisplayResultPageSize(int size) {
        if (size >= 10) {
            IntelManager.displayResultPageSize = size;
        }
    }

}
