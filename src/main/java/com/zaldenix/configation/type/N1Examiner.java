/*
 * Supplies the JLPT N1 settings that ConstantManager installs for level 5 (key "n1examiner") and
 * for level 15 (key "n123examiner"), together with LANGUAGE "n1" and the _JP ability labels.
 */
package com.zaldenix.configation.type;

public class N1Examiner implements IAPP {
    @Override
    public String TYPE() {
        return "1";
    }

    @Override
    public String APPName() {
        return "日语N1考试官";
    }

    @Override
    public String APP() {
        return "日语N1考试官";
    }
    @Override
    public String PACKAGE_NAME() {return "com.zaldenix.examiner.n1";}
    @Override
    public String AppName() {
        // Used as the folder name in the default envir path and as the segment in the update and
        // feedback URLs.
        return "JLPTListening1";
    }

    @Override
    public String APPID() {
        return "251";
    }
    @Override
    public String ADAPPID() {
        return "2511";
    }
    @Override
    public String presentId() {return "55"; }
    @Override
    public String book() {
        return "";
    }
    @Override
    public String courseTypeId() {
        return "1";
    }
    @Override
    public String courseTypeTitle() {
        return "";
    }
    /**
     * Not declared in IAPP, so it is reachable only through an N1Examiner reference; it returns
     * the same value as PACKAGE_NAME().
     */
    public String package_name() {return "com.zaldenix.examiner.n1";}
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
        return "JLPTListening1";
    }
    @Override
    public String BLOG_ACCOUNT_ID() {
        return "275333";
    }
    @Override
    public String ADDAM_APPKEY() {
        return "";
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
        return "n1";
    }

    @Override
    public String mListen() {
        // Uppercase "N1" goes into the ability URLs, e.g. STATIC2_URL + "/N1/images/", while
        // HEAD() uses "n1".
        return "N1";
    }

    /**
     * Copied into Constant.VIP_STATUS by setConstants.
     */
    @Override
    public int VIP_STATUS() {
        return 11;
    }

    @Override
    public int cetDatabaseCurVersion() {
        return 1;
    }

    @Override
    public int cetDatabaseLastVersion() {
        return 1;
    }

    @Override
    public boolean isEnglish() {
        return false;
    }
}
