/*
 * Supplies the JLPT N2 settings that ConstantManager installs for level 6 (key "n2examiner") and
 * for level 16, which has no key and comes only from init(int) or the saved level; LANGUAGE
 * becomes "n2" with the _JP ability labels.
 */
package com.zaldenix.configation.type;

public class N2Examiner implements IAPP {
    @Override
    public String TYPE() {
        return "2";
    }

    @Override
    public String APPName() {
        return "日语N2考试官";
    }

    @Override
    public String APP() {
        return "日语N2考试官";
    }
    @Override
    public String PACKAGE_NAME() {return "com.zaldenix.examiner.n2";}
    @Override
    public String AppName() {
        // Forms the folder in the default envir path and the segment in the update and feedback
        // URLs.
        return "JLPTListening2";
    }

    @Override
    public String APPID() {
        return "252";
    }
    @Override
    public String ADAPPID() {
        return "2521";
    }
    @Override
    public String presentId() {return "56"; }
    @Override
    public String book() {
        return "";
    }
    @Override
    public String courseTypeId() {
        return "5";
    }
    @Override
    public String courseTypeTitle() {
        return "";
    }
    /**
     * Gives ability URLs such as STATIC2_URL + "/N2/attach/".
     */
    @Override
    public String mListen() {
        return "N2";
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
        return "JLPTListening2";
    }
    @Override
    public String BLOG_ACCOUNT_ID() {
        return "278747";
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
        return "n2";
    }

    /**
     * Copied into Constant.VIP_STATUS by setConstants.
     */
    @Override
    public int VIP_STATUS() {
        return 5;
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
