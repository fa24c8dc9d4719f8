package com.zaldenix.configation.type;

/**
 * Profile for level 1 (type "cet4bible"): the CET4 profile of Spark under its own app name and id.
 */
public class CET4 extends CET4Spark {
    /**
     * Overrides only names, ids and the data folder; everything else is inherited from CET4Spark.
     */
    @Override
    public String TYPE() {
        return "1";
    }

    @Override
    public String APPName() {
        return "四级听力";
    }

    @Override
    public String APP() {
        return "四级听力";
    }

    @Override
    public String PACKAGE_NAME() {
        return "com.zaldenix.cet4bible";
    }

    @Override
    public String AppName() {
        return "cet4bible";
    }

    @Override
    public String APPID() {
        return "238";
    }

    @Override
    public String presentId() {
        return "50";
    }

    /**
     * Each profile names its own data folder, separate from the other profiles.
     */
    @Override
    public String APP_DATA_PATH() {
        return "Cet4bible";
    }
}
