/*
 * Holds the platform's service base URLs as static strings built from two domain fields, plus name
 * and key constants for stored settings. Most URLs append DOMAIN to a service prefix, while
 * API_URL and M_URL use DOMAINLONG. The URLs are built once when the class initialises, so
 * assigning new values to DOMAIN or DOMAINLONG changes nothing until updateAddress rebuilds them.
 * updateAddress also copies both domains into CommonVars.
 */
package com.zaldenix.base;

import com.zaldenix.module.commonvar.CommonVars;

public class BaseConstant {

    public static String DOMAIN = "edu-platform.example";
    public static String DOMAINLONG = "edu-platform.com.example";
    /**
     * This one is final and is not derived from DOMAIN, so updateAddress leaves it unchanged.
     */
    public static final String URL_DOMAIN = "http://203.0.113.5:8085";
    /**
     * Static initialisers run in textual order, so DOMAIN and DOMAINLONG must stay declared above
     * every URL built from them.
     */
    public static String API_URL = "http://api."+DOMAINLONG;
    public static String CMS_URL = "http://cms."+DOMAIN;
    public static String APP_URL = "http://app."+DOMAIN;
    public static String APPS_URL = "http://apps."+DOMAIN;
    public static String AI_URL = "https://ai."+DOMAIN;
    public static String STATIC_URL = "http://staticvip."+DOMAIN;
    public static String DAXUE_URL = "http://daxue."+DOMAIN;
    public static String STATICVIP_URL = "http://staticvip."+DOMAIN;
    public static String STATIC1_URL = "http://static1."+DOMAIN;
    public static String STATIC2_URL = "http://static2."+DOMAIN;
    public static String STATIC3_URL = "http://static3."+DOMAIN;
    public static String API_CN_URL = "http://api."+DOMAIN;
    public static String VIP_URL = "http://vip."+DOMAIN;
    public static String M_URL = "http://m."+DOMAINLONG;
    public static String M_CN_URL = "http://m."+DOMAIN;
    public static String DEV_URL = "http://dev."+DOMAIN;
    public static String WWW_URL = "http://www."+DOMAIN;
    public static String CLASS_URL = "http://class."+DOMAIN;
    public static String VOA_URL = "http://voa."+DOMAIN;
    public static String CETSOUNDS_URL = "http://cetsounds."+DOMAIN;
    public static String CETSOUNDSVIP_URL = "http://cetsoundsvip."+DOMAIN;
    public static String AI_HTTP_URL = "http://ai."+DOMAIN;
    public static String APIS_URL = "http://apis."+DOMAIN;
    public static String BLOG_URL = "http://blog."+DOMAIN;
    public static String WORD_URL = "http://word."+DOMAIN;
    /**
     * Only this address carries an explicit port after the domain; the others use the default port
     * of their scheme.
     */
    public static String IUSERSPEECH_URL = "http://iuserspeech."+DOMAIN+":9001";

    public static final String SP_NAME_ADDRESS = "SERVER_ADDRESS";//保存平台地址的sp文件
    public static final String SP_KEY_ADDRESS = "ADDRESS";//平台地址,域名地址
    public static final String SP_KEY_ADDRESS_LONG = "ADDRESS_LONG";//平台地址,域名地址+公司名

    public static String SP_NAME_PERMISSIONS = "PERMISSIONS";
    public static String SP_KEY_WRITE = "WRITE";
    public static String SP_KEY_CAMERA = "CAMERA";

    public static void updateAddress() {
        API_URL = "http://api."+DOMAINLONG;
        CMS_URL = "http://cms."+DOMAIN;
        APP_URL = "http://app."+DOMAIN;
        APPS_URL = "http://apps."+DOMAIN;
        AI_URL = "https://ai."+DOMAIN;
        STATIC_URL = "http://staticvip."+DOMAIN;
        DAXUE_URL = "http://daxue."+DOMAIN;
        STATICVIP_URL = "http://staticvip."+DOMAIN;
        STATIC1_URL = "http://static1."+DOMAIN;
        STATIC2_URL = "http://static2."+DOMAIN;
        STATIC3_URL = "http://static3."+DOMAIN;
        API_CN_URL = "http://api."+DOMAIN;
        VIP_URL = "http://vip."+DOMAIN;
        M_URL = "http://m."+DOMAINLONG;
        M_CN_URL = "http://m."+DOMAIN;
        DEV_URL = "http://dev."+DOMAIN;
        WWW_URL = "http://www."+DOMAIN;
        CLASS_URL = "http://class."+DOMAIN;
        VOA_URL = "http://voa."+DOMAIN;
        CETSOUNDS_URL = "http://cetsounds."+DOMAIN;
        CETSOUNDSVIP_URL = "http://cetsoundsvip."+DOMAIN;
        AI_HTTP_URL = "http://ai."+DOMAIN;
        APIS_URL = "http://apis."+DOMAIN;
        BLOG_URL = "http://blog."+DOMAIN;
        WORD_URL = "http://word."+DOMAIN;
        IUSERSPEECH_URL = "http://iuserspeech."+DOMAIN+":9001";
        // CommonVars gets the domains only here, not at class initialisation, so it holds them
        // only after the first call.
        CommonVars.domain = DOMAIN;
        CommonVars.domainLong = DOMAINLONG;
    }
}
