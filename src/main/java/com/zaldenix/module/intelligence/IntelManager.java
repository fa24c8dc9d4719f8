/*
 * Holds the module settings as mutable statics, changed through IIntel.
 */
package com.zaldenix.module.intelligence;

public class IntelManager {

    public static boolean debug = false;
    public static int fetchResultPageSize = 1000;
    public static int displayResultPageSize = 16;

}
