package com.zaldenix.configation.type;

/**
 * Profile for level 2 (type "cet6bible"): the CET6 profile of Spark under its own app name and id.
 */
public class CET6 extends CET6Spark {
    /**
     * Overrides only names, ids and the data folder; everything else is inherited from CET6Spark.
     */
    @Override
    public String TYPE() {
        return "2";
    }

    @Override
    public String APPName() {
        return "六级听力";
    }

    @Override
    public String APP() {
        return "六级听力";
    }

    @Override
    public String PACKAGE_NAME() {
        return "com.zaldenix.cet6bible";
    }

    @Override
    public String AppName() {
        return "cet6bible";
    }

    @Override
    public String APPID() {
        return "239";
    }

    @Override
    public String presentId() {
        return "51";
    }

    /**
     * Each profile names its own data folder, separate from the other profiles.
     */
    @Override
    public String APP_DATA_PATH() {
        return "Cet6bible";
    }
}
