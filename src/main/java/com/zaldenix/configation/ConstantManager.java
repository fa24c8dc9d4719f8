/*
 * Chooses the active app variant and fills Constant's shared static settings from it. init() maps
 * the static type key through the parallel types/level arrays to a level, or falls back to the
 * saved level when the key is unknown. init(int) installs the matching IAPP, LANGUAGE and ability
 * labels, saves the level, then calls setConstants to copy the variant's values and build paths
 * and URLs. RuntimeManager's context must be set first, since the saved level is read and written
 * through it.
 */
package com.zaldenix.configation;

import com.zaldenix.base.BaseConstant;
import com.zaldenix.base.util.SP;
import com.zaldenix.configation.type.BibleCET4;
import com.zaldenix.configation.type.BibleCET6;
import com.zaldenix.configation.type.CET4;
import com.zaldenix.configation.type.CET4Spark;
import com.zaldenix.configation.type.CET6;
import com.zaldenix.configation.type.CET6Spark;
import com.zaldenix.configation.type.N1Examiner;
import com.zaldenix.configation.type.N2Examiner;
import com.zaldenix.configation.type.N3Examiner;

public class ConstantManager {
    static final String AUTHORITY = "com.zaldenix.core.downloadprovider.cet4bible.downloads";
    static final String PERMISSION_ACCESS = "com.zaldenix.core.cet4bible.permission.ACCESS_DOWNLOAD_MANAGER";
    static final String PERMISSION_ACCESS_ADVANCED = "com.zaldenix.core.cet4bible.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
    static final String PERMISSION_SEND_INTENTS = "com.zaldenix.core.cet4bible.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    private static final String PERMISSION_TYPE = "cet4bible";

    /**
     * Read only by init(); it must be non-null by then, as init() calls equals on it, and must
     * match a types entry exactly to be used directly.
     */
    public static String type = null;

    /**
     * types[i] selects level[i], so both arrays must keep the same length and order;
     * "n123examiner" at index 7 maps to 15, while 16 and 17 have no key.
     */
    private static final String[] types = {"cet4bible", "cet6bible", "sparkcet4bible", "sparkcet6bible", "n1examiner","n2examiner", "n3examiner", "n123examiner", "biblecet4","biblecet6"};
    private static final int[] level = {1, 2, 3, 4,5,6,7,15,9,10};

    public static void init() {
        int index = -1;
        int i = 0;
        for (i = 0; i < types.length; i++) {
            if (type.equals(types[i])) {
                index = i;
                break;
            }
        }
        // An unknown key reuses the stored level, which is 17 (N3Examiner) when nothing has been
        // saved.
        if (index == -1) {
            init(getAppType());
        } else {
            init(level[index]);
        }
    }

    /**
     * Ability set 0 gives the English-exam labels and 1 the _JP labels; 15, 16 and 17 reuse the
     * N1, N2 and N3 classes. An unmatched level changes no field here but is still saved, and
     * setConstants then reads the previous APP_CONSTANT.
     */
    public static void init(int level) {
        if(level == 1) {//CET4
            Constant.APP_CONSTANT = new CET4();
            Constant.LANGUAGE = "cet4";
            setAbilityConstant(0);
        }else if(level == 2) {//CET6
            Constant.APP_CONSTANT = new CET6();
            Constant.LANGUAGE = "cet6";
            setAbilityConstant(0);
        }else if(level == 3) {//CET4 Spark
            Constant.APP_CONSTANT = new CET4Spark();
            Constant.LANGUAGE = "cet4";
            setAbilityConstant(0);
        }else if(level == 4){//CET6 Spark
            Constant.APP_CONSTANT = new CET6Spark();
            Constant.LANGUAGE = "cet6";
            setAbilityConstant(0);
        } else if (level == 9) {//四级圣经
            Constant.APP_CONSTANT = new BibleCET4();
            Constant.LANGUAGE = "cet4";
            setAbilityConstant(0);
        } else if (level == 10) {
            Constant.APP_CONSTANT = new BibleCET6();
            Constant.LANGUAGE = "cet6";
            setAbilityConstant(0);
        } else if (level == 5) {//N1
            Constant.APP_CONSTANT = new N1Examiner();
            Constant.LANGUAGE = "n1";
            setAbilityConstant(1);
        } else if (level == 6) {//N2
            Constant.APP_CONSTANT = new N2Examiner();
            Constant.LANGUAGE = "n2";
            setAbilityConstant(1);
        } else if (level == 7) {//N3
            Constant.APP_CONSTANT = new N3Examiner();
            Constant.LANGUAGE = "n3";
            setAbilityConstant(1);
        } else if (level == 15) {//N1/2/3
            Constant.APP_CONSTANT = new N1Examiner();
            Constant.LANGUAGE = "n1";
            Constant.APPID = Constant.APP_CONSTANT.APPID();
            setAbilityConstant(1);
        } else if (level == 16) {
            Constant.APP_CONSTANT = new N2Examiner();
            Constant.LANGUAGE = "n2";
            Constant.APPID = Constant.APP_CONSTANT.APPID();
            setAbilityConstant(1);

        } else if (level == 17) {
            Constant.APP_CONSTANT = new N3Examiner();
            Constant.LANGUAGE = "n3";
            Constant.APPID = Constant.APP_CONSTANT.APPID();
            setAbilityConstant(1);
        }

        // Saving here feeds isN123() and the fallback in init(); e.g. init(15) stores 15, so
        // isN123() returns true.
        setAppType(level);
        setConstants();
    }

    /**
     * 1 selects the arrays Constant holds under the _JP names; any other value installs the local
     * labels, built anew on each call.
     */
    private static void setAbilityConstant(int type) {
        String[] WORD_ABILITY_ARR = {"中英力", "英中力", "发音力", "音义力", "拼写力", "应用力", "词根词缀"};
        String[] GRAM_ABILITY_ARR = {"实词", "虚词", "引语", "被动语态", "句子", "时态"};
        String[] LIS_ABILITY_ARR = {"听力篇章", "短篇新闻", "长对话"};
        String[] READ_ABILITY_ARR = {"单项选择", "判断正误", "标题对应", "配对题", "简答题", "完成句子"};


        if (type == 1) {
            Constant.WORD_ABILITY_ARR = Constant.WORD_ABILITY_ARR_JP;
            Constant.GRAM_ABILITY_ARR = Constant.GRAM_ABILITY_ARR_JP;
            Constant.LIS_ABILITY_ARR = Constant.LIS_ABILITY_ARR_JP;
            Constant.READ_ABILITY_ARR = Constant.READ_ABILITY_ARR_JP;
        } else {
            Constant.WORD_ABILITY_ARR = WORD_ABILITY_ARR;
            Constant.GRAM_ABILITY_ARR = GRAM_ABILITY_ARR;
            Constant.LIS_ABILITY_ARR = LIS_ABILITY_ARR;
            Constant.READ_ABILITY_ARR = READ_ABILITY_ARR;
        }
    }

    /**
     * True for the combined levels 15, 16 and 17; each level in the level array other than 15 is
     * 10 or less.
     */
    public static boolean isN123(){
        return getAppType() > 10;
    }

    /**
     * Passes 17 as the default when no level has been saved.
     */
    public static int getAppType() {
        return (int) SP.get(RuntimeManager.getContext(),"config_current_language_level", 17);
    }
    public static void setAppType(int type) {
        SP.put(RuntimeManager.getContext(),"config_current_language_level", type);
    }
    /**
     * Must run after APP_CONSTANT is set; AppName and mListen are assigned before the lines that
     * embed them in paths and URLs.
     */
    private static void setConstants() {
        Constant.ADDAM_APPKEY = Constant.APP_CONSTANT.ADDAM_APPKEY();
        Constant.VIP_STATUS = Constant.APP_CONSTANT.VIP_STATUS();
        Constant.APP = Constant.APP_CONSTANT.APP();
        Constant.AppName = Constant.APP_CONSTANT.AppName();
        Constant.APPID = Constant.APP_CONSTANT.APPID();
        Constant.HEAD = Constant.APP_CONSTANT.HEAD();
        Constant.SMSAPPID = Constant.APP_CONSTANT.SMSAPPID();
        Constant.SMSAPPSECRET = Constant.APP_CONSTANT.SMSAPPSECRET();
        Constant.mListen = Constant.APP_CONSTANT.mListen();
        // Taken from the external files directory, not from the IAPP method of the same name.
        Constant.APP_DATA_PATH = ConfigationApplication.getContext().getExternalFilesDir(null).getAbsolutePath() + "/";
        Constant.APPName = Constant.APP;

        // A saved "envir" value wins over the default, e.g. <external files
        // dir>/zaldenix/Valuablecet4/ for CET4Spark.
        Constant.envir = ConfigManager.Instance().loadString("envir", ConfigationApplication.getContext().getExternalFilesDir(null) + "/zaldenix/" + Constant.AppName + "/");
        Constant.picSrcAddr = Constant.envir + "/pic/";
        Constant.appUpdateUrl = BaseConstant.API_CN_URL + "/mobile/android/" + Constant.AppName + "/islatest.plain?currver=";
        Constant.feedBackUrl = BaseConstant.API_CN_URL + "/mobile/android/" + Constant.AppName + "/feedback.plain?uid=";
        Constant.simRecordAddr = Constant.envir + "/sound";
        Constant.videoAddr = Constant.envir + "/audio/";
        Constant.microAddr = Constant.envir + "/res";
        Constant.recordAddr = Constant.envir + "/sound.amr";
        Constant.voiceCommentAddr = Constant.envir + "/voicecomment.amr";
        Constant.screenShotAddr = Constant.envir + "/screenshot.jpg";

        // mListen picks the static-server folder, e.g. "cet4" for CET4Spark gives STATIC2_URL +
        // "/cet4/sounds/".
        Constant.ABILITY_AUDIO_URL_PRE = BaseConstant.STATIC2_URL + "/" + Constant.mListen + "/sounds/";
        Constant.ABILITY_IMAGE_URL_PRE = BaseConstant.STATIC2_URL + "/" + Constant.mListen + "/images/";
        Constant.ABILITY_ATTACH_URL_PRE = BaseConstant.STATIC2_URL + "/" + Constant.mListen + "/attach/";
    }
}
