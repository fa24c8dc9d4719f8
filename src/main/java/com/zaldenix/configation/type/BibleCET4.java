package com.zaldenix.configation.type;

/**
 * Profile for level 9 (type "biblecet4"): the CET4 profile of Spark under its own app name and id.
 */
public class BibleCET4 extends CET4Spark {
    /**
     * Overrides only names, ids and the data folder; book, course type, mListen and HEAD come from
     * CET4Spark.
     */
    @Override
    public String TYPE() {
        return "9";
    }

    @Override
    public String APPName() {
        return "四级圣经";
    }

    @Override
    public String APP() {
        return "四级圣经";
    }

    @Override
    public String PACKAGE_NAME() {
        return "com.zaldenix.biblecet4";
    }

    @Override
    public String AppName() {
        return "biblecet4";
    }

    @Override
    public String APPID() {
        return "248";
    }

    @Override
    public String presentId() {
        return "57";
    }

    /**
     * Each profile names its own data folder, separate from the other profiles.
     */
    @Override
    public String APP_DATA_PATH() {
        return "BibleCet4";
    }
}
