/*
 * Gives the N3 product's names, ids, listening key, head key and data folder by overriding
 * N2Examiner, keeping everything else N2Examiner defines.
 */
package com.zaldenix.configation.type;

/**
 * Profile for level 7 and for level 17; LANGUAGE becomes "n3" and the Japanese ability labels are used.
 */
public class N3Examiner extends N2Examiner {
    @Override
    public String TYPE() {
        return "3";
    }

    @Override
    public String APPName() {
        return "日语N3考试官";
    }

    @Override
    public String APP() {
        return "日语N3考试官";
    }

    @Override
    public String PACKAGE_NAME() {
        return "com.zaldenix.examiner.n3";
    }

    @Override
    public String AppName() {
        return "JLPTListening3";
    }

    @Override
    public String APPID() {
        return "253";
    }

    /**
     * ADAPPID is kept apart from APPID, so the ad id can differ from the app id "253".
     */
    @Override
    public String ADAPPID() {
        return "2531";
    }

    @Override
    public String presentId() {
        return "59";
    }

    /**
     * mListen is upper case "N3" while HEAD is lower case "n3"; both are returned exactly as
     * written.
     */
    @Override
    public String mListen() {
        return "N3";
    }

    @Override
    public String HEAD() {
        return "n3";
    }

    @Override
    public String APP_DATA_PATH() {
        return "JLPTListening3";
    }
}
