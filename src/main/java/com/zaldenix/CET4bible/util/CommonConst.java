/*
 * Holds app-wide settings as static fields. A few are final constants for mini-program page paths
 * and the version mode. The rest are mutable flags and values that other code reads and writes as
 * shared global state.
 */
package com.zaldenix.CET4bible.util;

public class CommonConst {
    /**
     * Both page paths end with a question mark, so query parameters can be appended straight after
     * them.
     */
    public static final String SMALL_ROUTINE_BASE_PATH = "/pages/index/index?";
    public static final String SMALL_ROUTINE_LESSON_BASE_PATH = "/pages/detail/detail?";
    public static final String SMALL_ROUTINE_USERNAME = "YOUR_MINI_PROGRAM_USERNAME";

    //新老版本更新逻辑。true新版本，false老版本。
    public static final boolean BOOL_NEW_VERSION = true;
    // 全局单词级别
    public static int OVER_ALL_NLEVEL = Integer.parseInt("3");

    // 控制首页每日一句等模块是否显示
    public static String SHOW_DAY_SENTENCE = "0";

    // 是否注册
    public static boolean IS_REGIST = false;

    // 标记更新是在mainactivity中还是loginactivity中，true在mainactivty中。
    public static boolean UPGRADE_IN_MAINACTIVITY = false;
    // 老用户登录提示升级逻辑。
    public static boolean UPGRADE_IN_LOGIN = false;
    // 存储用户群体。
    public static  volatile String ALL_USERS = "";
    // 标记更新进度条是否显示。true为显示
    public static volatile boolean BOOL_SHOW_UPDATE_PROGRESS = false;

}
