/*
 * Lists the per-variant settings each app type supplies; ConstantManager holds one implementation
 * in Constant.APP_CONSTANT and reads it through these methods, so a new variant must implement all
 * of them.
 */
package com.zaldenix.configation.type;

public interface IAPP {
    String TYPE();

    String APPName();

    String APP();

    String PACKAGE_NAME();

    String AppName();

    String APPID();

    String ADAPPID();

    String presentId();

    String book();

    String courseTypeId();

    String courseTypeTitle();

    String mListen();

    String SMSAPPID();

    String SMSAPPSECRET();

    String APP_DATA_PATH();

    String BLOG_ACCOUNT_ID();
    String ADDAM_APPKEY();

    String MOB_APPKEY();

    String MOB_APP_SECRET();

    String HEAD();

    int VIP_STATUS();

    int cetDatabaseCurVersion();

    int cetDatabaseLastVersion();

    boolean isEnglish();
}
