package com.zaldenix.wordtest;

/**
 * Ids of the data-binding variables of this package's layouts (word_sign's "userinfo").
 */
public class BR {
    /**
     * Data binding uses 0 to mean that every variable changed; each value must match the binding
     * classes of the layouts.
     */
    public static final int _all = 0;

    public static final int userinfo = 1;
}
