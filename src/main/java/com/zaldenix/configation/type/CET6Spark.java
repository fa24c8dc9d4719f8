/*
 * Supplies the CET6 product's names, ids, course values, listening key and head key by overriding
 * CET4Spark; anything not overridden stays as CET4Spark gives it.
 */
package com.zaldenix.configation.type;

/**
 * Profile for level 4 (type "sparkcet6bible"); LANGUAGE becomes "cet6" and English ability labels are used.
 */
public class CET6Spark extends CET4Spark {
    /**
     * TYPE is overridden again by each subclass, so "6" holds only for this class itself.
     */
    @Override
    public String TYPE() {
        return "6";
    }

    @Override
    public String APPName() {
        return "六级考试官";
    }

    @Override
    public String APP() {
        return "六级考试官";
    }

    @Override
    public String PACKAGE_NAME() {
        return "com.zaldenix.SparkCet6bible";
    }

    @Override
    public String AppName() {
        return "Valuablecet6";
    }

    @Override
    public String APPID() {
        return "247";
    }

    @Override
    public String presentId() {
        return "53";
    }

    /**
     * BibleCET6 and CET6 extend this class without overriding book, courseTypeId, courseTypeTitle,
     * mListen or HEAD, so they share these five values.
     */
    @Override
    public String book() {
        return "免费赠送六级真题书";
    }

    @Override
    public String courseTypeId() {
        return "3";
    }

    @Override
    public String courseTypeTitle() {
        return "CET6课程";
    }

    @Override
    public String mListen() {
        return "cet6";
    }

    @Override
    public String APP_DATA_PATH() {
        return "SparkCet6bible";
    }

    @Override
    public String HEAD() {
        return "BDCET6NewScroll";
    }
}
