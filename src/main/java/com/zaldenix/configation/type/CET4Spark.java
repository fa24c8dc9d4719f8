/*
 * Supplies the fixed settings for the CET4 variant that ConstantManager installs for level 3 (key
 * "sparkcet4bible"), together with LANGUAGE "cet4" and the English-exam ability labels.
 * setConstants copies several of these values into Constant and builds paths and URLs from AppName
 * and mListen.
 */
package com.zaldenix.configation.type;

public class CET4Spark implements IAPP {
    @Override
    public String TYPE() {
        return "4";
    }

    @Override
    public String APPName() {
        return "四级考试官";
    }

    /**
     * APP is copied into both Constant.APP and Constant.APPName, so APPName() here is not the
     * source of Constant.APPName.
     */
    @Override
    public String APP() {
        return "四级考试官";
    }

    @Override
    public String PACKAGE_NAME() {
        return "com.zaldenix.SparkCet4bible";
    }

    /**
     * Becomes the folder in the default envir path and the segment in the update and feedback
     * URLs.
     */
    @Override
    public String AppName() {
        return "Valuablecet4";
    }

    @Override
    public String APPID() {
        return "246";
    }

    @Override
    public String ADAPPID() {
        return "";
    }

    @Override
    public String presentId() {
        return "52";
    }

    @Override
    public String book() {
        return "免费赠送四级真题书";
    }

    @Override
    public String courseTypeId() {
        return "2";
    }

    @Override
    public String courseTypeTitle() {
        return "CET4课程";
    }

    /**
     * Lowercase here, unlike the N examiners' "N1" and "N2"; it goes as-is into the static ability
     * URLs.
     */
    @Override
    public String mListen() {
        return "cet4";
    }

    @Override
    public String SMSAPPID() {
        return "YOUR_SMS_APP_ID";
    }

    @Override
    public String SMSAPPSECRET() {
        return "YOUR_SMS_APP_SECRET";
    }

    @Override
    public String APP_DATA_PATH() {
        return "SparkCet4bible";
    }

    @Override
    public String BLOG_ACCOUNT_ID() {
        return "242141";
    }
    @Override
    public String ADDAM_APPKEY() {
        return "YOUR_ADDAM_APP_KEY";
    }

    @Override
    public String MOB_APPKEY() {
        return "YOUR_MOB_APP_KEY";
    }

    @Override
    public String MOB_APP_SECRET() {
        return "YOUR_MOB_APP_SECRET";
    }

    @Override
    public String HEAD() {
        return "BDCET4NewScroll";
    }

    @Override
    public int VIP_STATUS() {
        return 2;
    }

    @Override
    public int cetDatabaseCurVersion() {
        return 14;
    }

    @Override
    public int cetDatabaseLastVersion() {
        return 13;
    }

    @Override
    public boolean isEnglish() {
        return true;
    }
}
