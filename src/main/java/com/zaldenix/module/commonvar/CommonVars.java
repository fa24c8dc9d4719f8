package com.zaldenix.module.commonvar;

import com.zaldenix.base.BaseConstant;

/**
 * The platform domains that the shared parts build their hosts from; they mirror
 * BaseConstant.DOMAIN/DOMAINLONG, and BaseConstant.updateAddress copies a changed domain here.
 */
public class CommonVars {

    /**
     * Mutable, so a domain change reaches code that reads it at use time.
     */
    public static String domain = BaseConstant.DOMAIN;

    public static String domainLong = BaseConstant.DOMAINLONG;
}
