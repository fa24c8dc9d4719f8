package com.zaldenix.configation.type;

/**
 * Profile for level 10 (type "biblecet6"): the CET6 profile of Spark under its own app name and id.
 */
public class BibleCET6 extends CET6Spark {
    /**
     * Overrides only names, ids and the data folder; book, course type, mListen and HEAD come from
     * CET6Spark.
     */
    @Override
    public String TYPE() {
        return "10";
    }

    @Override
    public String APPName() {
        return "六级圣经";
    }

    @Override
    public String APP() {
        return "六级圣经";
    }

    @Override
    public String PACKAGE_NAME() {
        return "com.zaldenix.biblecet6";
    }

    @Override
    public String AppName() {
        return "biblecet6";
    }

    @Override
    public String APPID() {
        return "249";
    }

    @Override
    public String presentId() {
        return "58";
    }

    /**
     * Each profile names its own data folder, separate from the other profiles.
     */
    @Override
    public String APP_DATA_PATH() {
        return "BibleCet6";
    }
}
