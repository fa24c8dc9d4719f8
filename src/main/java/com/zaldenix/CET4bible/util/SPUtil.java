/*
 * Keeps the app's simple settings and per-course progress counters in one private
 * SharedPreferences file, reached through a lazily created singleton. On first use, the
 * constructor takes the application context from CrashApplication, opens the "sp_file" preferences
 * and keeps a single Editor. Every put method writes through that shared editor and commits at
 * once. Every load method reads the same preferences object, falling back to a fixed default when
 * the key is missing. The level methods turn a course number from 1 to 21 into one of the level
 * key constants, so loadLevel, plusLevel, putLevel and resetLevel must all use the same mapping.
 */
package com.zaldenix.CET4bible.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldenix.core.activity.CrashApplication;

/**
 * 取数据类，单例模式
 */
public class SPUtil {
    /**
     * 文件名
     */
    public final static String SP_NAME = "sp_file";

    /**
     * 是否同意隐私政策
     */
    public final static String SP_IS_AGREE="isAgreePrivacy";

    /*
     关卡列表
     */

    /*初级*/
    public final static String SP_LEVEL1 = "level1";
    public final static String SP_LEVEL2 = "level2";
    public final static String SP_LEVEL3 = "level3";
    public final static String SP_LEVEL4 = "level4";
    public final static String SP_LEVEL5 = "level5";
    /*DK*/
    public final static String SP_LEVEL_BR1 = "br1";
    public final static String SP_LEVEL_BR2 = "br2";
    public final static String SP_LEVEL_BR3 = "br3";
    public final static String SP_LEVEL_BR4 = "br4";
    public final static String SP_LEVEL_BR5 = "br5";
    public final static String SP_LEVEL_BR6 = "br6";
    /*大家*/
    public final static String SP_LEVEL_DAJIA1 = "dajia1";
    public final static String SP_LEVEL_DAJIA2 = "dajia2";

    public final static String SP_LEVEL_GAOKAORIYU = "gaokaocihui";
    public final static String SP_LEVEL_GAOZHONG1 = "gaozhongriyu1";
    public final static String SP_LEVEL_GAOZHONG2 = "gaozhongriyu2";
    public final static String SP_LEVEL_GAOZHONG3 = "gaozhongriyu3";

    /**
     * The stored key is "gaozhongxuanxiu", not a spelling built from the constant's name, and
     * course number 18 maps to it.
     */
    public final static String SP_LEVEL_GAOKAORIYU_XUANXIU = "gaozhongxuanxiu";

    public final static String SP_LEVEL_CHUZHONG1 = "chuzhongriyu1";
    public final static String SP_LEVEL_CHUZHONG2 = "chuzhongriyu2";
    public final static String SP_LEVEL_CHUZHONG3 = "chuzhongriyu3";


    public static final String AD_SPLASH_URL = "startuppic_Url";

    public static final String JP_WORD_DB_VERSION = "jp_word_db_version";
    /**
     * 初级或dk
     */
    public final static String SP_LESSON_SOURCE = "lesson_source";
    /**
     * The key string itself is "1", so it names the same entry as anything else that writes the
     * key "1" into this file.
     */
    public final static String SP_LESSON_WHICH = "1";
    /**
     * 倍速
     */
    public final static String SP_SPEED = "audio_speed";

    /**
     * 是否为第一次打开应用
     */
    public static final String FIRST_OPEN_APP = "FIRST_OPEN_APP";

    /**
     * 打开应用的次数
     */
    public static final String OPEN_APP_COUINT = "OPEN_APP_COUINT";


    /**
     * 用户的等级
     */
    public final static String SP_N_LEVEL="n_level";


    /**
     * 存储userName
     */
    public final static String SP_USERNAME = "username";

    /**
     * 存储password
     */
    public final static String SP_PASSWORD = "password";

    /**
     * 用户总的信息  Json格式
     */
    public final static String SP_USERINFO_JSON = "userInfoJson";

    /**
     * 是否从应用商店App进入
     */
    public final static String IS_MARKET = "IS_MARKET";

    public final static String SP_LEVEL_CURPOS="curpos";
    public final static String SP_LEVEL_WORD = "level_word";



    /**
     * Set only by openEditor, and read by every load method; putting and loading both go to the
     * "sp_file" file.
     */
    private SharedPreferences preferences;
    //  首先申明一个内部静态全局实例

    private static volatile SPUtil instance;
    /**
     * Obtained once in openEditor and shared by every put method, which all commit right after
     * each single change, so no edits stay pending between calls.
     */
    private SharedPreferences.Editor editor;
    /**
     * This is the application-wide context from CrashApplication rather than an activity, so the
     * singleton can outlive any one screen.
     */
    private Context context;

    /**
     * Uses double-checked locking, and instance is volatile so other threads see a fully built
     * object. The first call must come after CrashApplication can supply its context, because the
     * constructor opens the preferences straight away.
     */
    public static SPUtil Instance() {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    // Built inside the lock, so that two threads that both passed the first null
                    // check still create only one instance.
                    instance = new SPUtil();
                }
            }
        }
        return instance;
    }

    private SPUtil() {
        context = CrashApplication.getContext();
        // Needed here because every put and load method uses editor or preferences directly, and
        // neither field is set anywhere else.
        openEditor();
    }

    /**
     * 开启编辑
     */
    public void openEditor() {
        // With MODE_PRIVATE only this app can read the file. Calling openEditor again replaces
        // both fields with fresh objects for the same file, and since every put has already
        // committed, no changes are lost.
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * 存入boolean值
     *
     * @param key   键
     * @param value 值
     */
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes to storage synchronously and its boolean result is ignored. Each put is
        // its own write, so resetLevel performs 21 separate commits.
        editor.commit();
    }

    /**
     * 存入float值
     *
     * @param key   键
     * @param value 值
     */
    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * 存入int值
     *
     * @param key   键
     * @param value 值
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 存入long值
     *
     * @param key   键
     * @param value 值
     */
    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 存入String值
     *
     * @param key   键
     * @param value 值
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 取出boolean值
     *
     * @param key 键
     * @return boolean 返回值
     */
    public boolean loadBoolean(String key) {

        // A missing key reads as false, so a flag that was never stored looks the same as one
        // stored as false.
        return preferences.getBoolean(key, false);
    }

    /**
     * 取出float值
     *
     * @param key 键
     * @return float 返回值
     */
    public float loadFloat(String key) {
        return preferences.getFloat(key, 0);
    }

    /**
     * 取出int值
     *
     * @param key 键
     * @return int 返回值
     */
    public int loadInt(String key) {
        return preferences.getInt(key, 0);
    }
    /**
     * 取出int值,默认1
     *
     * @param key 键
     * @return int 返回值
     */
    public int loadInt1(String key) {
        // The default is 1, not 0, so a course that was never saved reads as level 1, the same
        // value resetLevel writes.
        return preferences.getInt(key, 1);
    }

    /**
     * 取出int值,默认1
     *
     * @param key 键
     * @return int 返回值
     */
    public int loadInt2(String key) {
        return preferences.getInt(key, 1);
    }

    /**
     * 取出int值,默认50
     *
     * @param key 键
     * @return int 返回值
     */
    public int loadInt70(String key) {
        // A missing key returns 50 here, even though the method name ends in 70.
        return preferences.getInt(key, 50);
    }

    /**
     * 取出long值
     *
     * @param key 键
     * @return long 返回值
     */
    public long loadLong(String key) {
        return preferences.getLong(key, 0);
    }

    /**
     * 取出String值
     *
     * @param key 键
     * @return String 返回值
     */
    public String loadString(String key) {
        // A missing key returns an empty string instead of null, so callers can test with isEmpty
        // without a null check.
        return preferences.getString(key, "");
    }

    /**
     * Maps course numbers to keys as follows: 1 to 5 use "level1" to "level5", 6 to 11 use "br1"
     * to "br6", 12 and 13 use "dajia1" and "dajia2", 14 uses "gaokaocihui", 15 to 17 use
     * "gaozhongriyu1" to "gaozhongriyu3", 18 uses "gaozhongxuanxiu", and 19 to 21 use
     * "chuzhongriyu1" to "chuzhongriyu3". For example, loadLevel(8) reads "br3" and returns 1 if
     * that key was never stored.
     */
    public int loadLevel(int level) {
        if (level == 1) {
            return loadInt1(SP_LEVEL1);
        } else if (level == 2) {
            return loadInt1(SP_LEVEL2);
        } else if (level == 3) {
            return loadInt1(SP_LEVEL3);
        } else if (level == 4) {
            return loadInt1(SP_LEVEL4);
        } else if (level == 5) {
            return loadInt1(SP_LEVEL5);
        } else if (level == 6) {
            return loadInt1(SP_LEVEL_BR1);
        } else if (level == 7) {
            return loadInt1(SP_LEVEL_BR2);
        } else if (level == 8) {
            return loadInt1(SP_LEVEL_BR3);
        } else if (level == 9) {
            return loadInt1(SP_LEVEL_BR4);
        } else if (level == 10) {
            return loadInt1(SP_LEVEL_BR5);
        } else if (level == 11) {
            return loadInt1(SP_LEVEL_BR6);
        } else if (level == 12) {
            return loadInt1(SP_LEVEL_DAJIA1);
        } else if (level == 13) {
            return loadInt1(SP_LEVEL_DAJIA2);
        } else if (level == 14) {
            return loadInt1(SP_LEVEL_GAOKAORIYU);
        } else if (level == 15) {
            return loadInt1(SP_LEVEL_GAOZHONG1);
        } else if (level == 16) {
            return loadInt1(SP_LEVEL_GAOZHONG2);
        } else if (level == 17) {
            return loadInt1(SP_LEVEL_GAOZHONG3);
        } else if (level == 18) {
            return loadInt1(SP_LEVEL_GAOKAORIYU_XUANXIU);
        } else if (level == 19) {
            return loadInt1(SP_LEVEL_CHUZHONG1);
        } else if (level == 20) {
            return loadInt1(SP_LEVEL_CHUZHONG2);
        } else if (level == 21) {
            return loadInt1(SP_LEVEL_CHUZHONG3);
        }
        // Any number outside 1 to 21, such as 0 or 22, ends up here and gets 1 without reading
        // storage.
        return 1;
    }

    /**
     * Reads the current value through loadLevel and stores that value plus one under the same key.
     * For example, course 6 with nothing stored reads 1 and writes 2 to "br1". A number outside 1
     * to 21 writes nothing.
     */
    public void plusLevel(int level) {
        if (level == 1) {
            putInt(SP_LEVEL1, loadLevel(level) + 1);
        } else if (level == 2) {
            putInt(SP_LEVEL2, loadLevel(level) + 1);
        } else if (level == 3) {
            putInt(SP_LEVEL3, loadLevel(level) + 1);
        } else if (level == 4) {
            putInt(SP_LEVEL4, loadLevel(level) + 1);
        } else if (level == 5) {
            putInt(SP_LEVEL5, loadLevel(level) + 1);
        } else if (level == 6) {
            putInt(SP_LEVEL_BR1, loadLevel(level) + 1);
        } else if (level == 7) {
            putInt(SP_LEVEL_BR2, loadLevel(level) + 1);
        } else if (level == 8) {
            putInt(SP_LEVEL_BR3, loadLevel(level) + 1);
        } else if (level == 9) {
            putInt(SP_LEVEL_BR4, loadLevel(level) + 1);
        } else if (level == 10) {
            putInt(SP_LEVEL_BR5, loadLevel(level) + 1);
        } else if (level == 11) {
            putInt(SP_LEVEL_BR6, loadLevel(level) + 1);
        } else if (level == 12) {
            putInt(SP_LEVEL_DAJIA1, loadLevel(level) + 1);
        } else if (level == 13) {
            putInt(SP_LEVEL_DAJIA2, loadLevel(level) + 1);
        } else if (level == 14) {
            putInt(SP_LEVEL_GAOKAORIYU, loadLevel(level) + 1);
        } else if (level == 15) {
            putInt(SP_LEVEL_GAOZHONG1, loadLevel(level) + 1);
        } else if (level == 16) {
            putInt(SP_LEVEL_GAOZHONG2, loadLevel(level) + 1);
        } else if (level == 17) {
            putInt(SP_LEVEL_GAOZHONG3, loadLevel(level) + 1);
        } else if (level == 18) {
            putInt(SP_LEVEL_GAOKAORIYU_XUANXIU, loadLevel(level) + 1);
        } else if (level == 19) {
            putInt(SP_LEVEL_CHUZHONG1, loadLevel(level) + 1);
        } else if (level == 20) {
            putInt(SP_LEVEL_CHUZHONG2, loadLevel(level) + 1);
        } else if (level == 21) {
            putInt(SP_LEVEL_CHUZHONG3, loadLevel(level) + 1);
        }
    }

    /**
     * Uses the same number-to-key mapping as loadLevel and stores the value unchanged, with no
     * range check. A course number outside 1 to 21 is ignored without any error.
     */
    public void putLevel(int level, int value) {
        if (level == 1) {
            putInt(SP_LEVEL1, value);
        } else if (level == 2) {
            putInt(SP_LEVEL2, value);
        } else if (level == 3) {
            putInt(SP_LEVEL3, value);
        } else if (level == 4) {
            putInt(SP_LEVEL4, value);
        } else if (level == 5) {
            putInt(SP_LEVEL5, value);
        } else if (level == 6) {
            putInt(SP_LEVEL_BR1, value);
        } else if (level == 7) {
            putInt(SP_LEVEL_BR2, value);
        } else if (level == 8) {
            putInt(SP_LEVEL_BR3, value);
        } else if (level == 9) {
            putInt(SP_LEVEL_BR4, value);
        } else if (level == 10) {
            putInt(SP_LEVEL_BR5, value);
        } else if (level == 11) {
            putInt(SP_LEVEL_BR6, value);
        } else if (level == 12) {
            putInt(SP_LEVEL_DAJIA1, value);
        } else if (level == 13) {
            putInt(SP_LEVEL_DAJIA2, value);
        } else if (level == 14) {
            putInt(SP_LEVEL_GAOKAORIYU, value);
        } else if (level == 15) {
            putInt(SP_LEVEL_GAOZHONG1, value);
        } else if (level == 16) {
            putInt(SP_LEVEL_GAOZHONG2, value);
        } else if (level == 17) {
            putInt(SP_LEVEL_GAOZHONG3, value);
        } else if (level == 18) {
            putInt(SP_LEVEL_GAOKAORIYU_XUANXIU, value);
        } else if (level == 19) {
            putInt(SP_LEVEL_CHUZHONG1, value);
        } else if (level == 20) {
            putInt(SP_LEVEL_CHUZHONG2, value);
        } else if (level == 21) {
            putInt(SP_LEVEL_CHUZHONG3, value);
        }

    }

    /**
     * Writes 1 to all 21 level keys. Afterwards loadLevel returns 1 for every course, the same
     * result as when nothing was ever stored.
     */
    public void resetLevel() {
        putInt(SP_LEVEL1, 1);
        putInt(SP_LEVEL2, 1);
        putInt(SP_LEVEL3, 1);
        putInt(SP_LEVEL4, 1);
        putInt(SP_LEVEL5, 1);
        putInt(SP_LEVEL_BR1, 1);
        putInt(SP_LEVEL_BR2, 1);
        putInt(SP_LEVEL_BR3, 1);
        putInt(SP_LEVEL_BR4, 1);
        putInt(SP_LEVEL_BR5, 1);
        putInt(SP_LEVEL_BR6, 1);
        putInt(SP_LEVEL_DAJIA1, 1);
        putInt(SP_LEVEL_DAJIA2, 1);
        putInt(SP_LEVEL_GAOKAORIYU, 1);
        putInt(SP_LEVEL_GAOZHONG1, 1);
        putInt(SP_LEVEL_GAOZHONG2, 1);
        putInt(SP_LEVEL_GAOZHONG3, 1);
        putInt(SP_LEVEL_GAOKAORIYU_XUANXIU, 1);
        putInt(SP_LEVEL_CHUZHONG1, 1);
        putInt(SP_LEVEL_CHUZHONG2, 1);
        putInt(SP_LEVEL_CHUZHONG3, 1);
    }
}
