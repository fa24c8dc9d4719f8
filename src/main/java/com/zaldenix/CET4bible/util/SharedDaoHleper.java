/*
 * Keeps small app settings in the database through SharedDao, one SharedData record per fixed id,
 * with the value held in the string field data1. The ids are 1 for the user level, 2 for the
 * evaluation count, 3 for a version code, 4 for synced user names, 5 for the daily-sentence date,
 * 6 and 7 for word and sentence scores, and 8 to 21 for lesson records. The numeric getters parse
 * data1 with Integer.parseInt. Each setter builds a new SharedData, tries an update by id, and
 * inserts the record when the update returns less than 1.
 */
package com.zaldenix.CET4bible.util;

import android.content.Context;

import com.zaldenix.CET4bible.bean.SharedData;
import com.zaldenix.CET4bible.sqlite.dao.SharedDao;

/**
 * <p/>
 * 数据库取值助手类
 */
public class SharedDaoHleper {
    /**
     * 选择等级的时候获取等级
     *
     * @param context 上下文
     * @return 等级ID
     */
    public static int getNlevel(Context context) {
        // Integer.parseInt throws NumberFormatException if the stored text is not a decimal int.
        int nLevel = Integer.parseInt(SharedDao.getInstance(context).getSingleData(1).getData1());
        return nLevel;
    }

    /**
     * @param context       上下文
     * @param _defaultvalue 默认的Nlevel
     * @return 等级
     */
    public static int getNlevel(int _defaultvalue, Context context) {
        int nLevel = Integer.parseInt(SharedDao.getInstance(context).getSingleData(1, _defaultvalue).getData1());
        return nLevel;
    }

    /**
     * 保持用户选择的等级
     *
     * @param nLevel 带存数据
     * @param ctx    上下文
     */
    public static void putNlevel(int nLevel, Context ctx) {
        SharedData sharedData = new SharedData();
        sharedData.setId(1);
        // Stores the number as decimal text, for example 3 becomes "3", so getNlevel can parse it
        // back.
        sharedData.setData1(nLevel + "");
        // Works as an upsert: the first save finds nothing to update, so the record is inserted,
        // and later saves overwrite it in place.
        if (SharedDao.getInstance(ctx).updateSingleData(sharedData) < 1) {
            SharedDao.getInstance(ctx).insertSingleData(sharedData);
        }
    }

    /**
     * 获取评价次数
     *
     * @param context
     * @return
     */
    public static int getEvaCount(Context context) {
        int evaCount = Integer.parseInt(SharedDao.getInstance(context).getSingleData(2).getData1());
        return evaCount;
    }

    /**
     * 评测次数+1
     *
     * @param ctx 上下文
     */
    public static void putEvaCountAdd(Context ctx) {
        SharedData sharedData = new SharedData();
        // Stored "4" leads to "5" being written. If the stored text is not numeric, getEvaCount
        // throws before anything is written.
        int count = getEvaCount(ctx) + 1;
        sharedData.setId(2);
        sharedData.setData1(count + "");
        if (SharedDao.getInstance(ctx).updateSingleData(sharedData) < 1) {
            SharedDao.getInstance(ctx).insertSingleData(sharedData);
        }
    }

    /**
     * 获取存储的软件版本号
     *
     * @param ctx 上下文
     * @return 版本号
     */
    public static int getVersionCode(Context ctx) {
        // Record 3 is read here but never written by this class.
        int versionCode = Integer.parseInt(SharedDao.getInstance(ctx).getSingleData(3).getData1());
        return versionCode;
    }


    /**
     * 得到同步账号的用户名信息
     *
     * @param ctx
     * @return
     */
    public static String getPerSonalInfoUsers(Context ctx) {
        String userNames = "";
        // Returns data1 as raw text, with no parsing or splitting.
        userNames = SharedDao.getInstance(ctx).getSingleData(4).getData1();
        return userNames;
    }

    /**
     * 添加新的同步用户名
     *
     * @param newUserids 用户信息
     * @param ctx
     */
    public static void putNewUserids(String newUserids, Context ctx) {
        SharedData data = new SharedData();
        data.setId(4);
        data.setData1(newUserids);
        if (SharedDao.getInstance(ctx).updateSingleData(data) < 1) {
            SharedDao.getInstance(ctx).insertSingleData(data);
        }
    }

    /**
     * 获取每日一句列表数据存储的日期信息
     *
     * @param ctx
     * @return 日期string
     */
    public static String getDaySentenceDate(Context ctx) {
        String dateAndUserid = "";
        // Date and user id come back as a single string, and this class does not read its format.
        dateAndUserid = SharedDao.getInstance(ctx).getSingleData(5).getData1();
        return dateAndUserid;
    }

    /**
     * 存储每日一句列表数据存储的日期信息
     *
     * @param dateAndUserid 日期与uid
     * @param ctx
     */
    public static void putDaySentenceDate(String dateAndUserid, Context ctx) {
        SharedData data = new SharedData();
        data.setId(5);
        data.setData1(dateAndUserid);
        if (SharedDao.getInstance(ctx).updateSingleData(data) < 1) {
            SharedDao.getInstance(ctx).insertSingleData(data);
        }
    }

    /**
     * 获取单词提交情况
     *
     * @param ctx
     * @return
     */
    public static SharedData getDaySentenceWordScore(Context ctx) {
        SharedData wordScore = null;
        // Returns the whole record instead of data1, so the caller unpacks the score text.
        wordScore = SharedDao.getInstance(ctx).getSingleData(6);
        return wordScore;
    }

    //存储单词分数
    public static void putDaySentenceWordScore(String data1, Context ctx) {
        SharedData data = new SharedData();
        data.setId(6);
        data.setData1(data1);
        if (SharedDao.getInstance(ctx).updateSingleData(data) < 1) {
            SharedDao.getInstance(ctx).insertSingleData(data);
        }
    }

    //获取每日一句句子提交情况
    public static SharedData getDaySentenceSentenceScore(Context ctx) {
        SharedData sentenceScore = null;
        sentenceScore = SharedDao.getInstance(ctx).getSingleData(7);
        return sentenceScore;
    }

    //存储短句分数
    public static void putDaySentenceSentenceScore(String data1, Context ctx) {
        SharedData data = new SharedData();
        data.setId(7);
        data.setData1(data1);
        if (SharedDao.getInstance(ctx).updateSingleData(data) < 1) {
            SharedDao.getInstance(ctx).insertSingleData(data);
        }
    }

    /**
     * 获取关卡学习情况
     *
     * @param mlessonTyep 关卡数值：1 到 14
     * @param ctx         上下文
     * @return 该关卡的学习记录
     */
    public static SharedData getLessonStudyRecord(int mlessonTyep, Context ctx) {
        SharedData learnRecord = null;
        // The lesson type is turned into a record id from 8 to 21, and an unknown type reads
        // record 0.
        learnRecord = SharedDao.getInstance(ctx).getSingleData(getIdByLessonType(mlessonTyep));
        return learnRecord;
    }

    //存储关卡学习情况
    public static void putLessonStudyRecord(int mlessonTYpe, String lessonId, Context ctx) {
        SharedData data = new SharedData();
        // Uses the same mapping as the getter, so a type outside 1 to 14 writes record 0.
        data.setId(getIdByLessonType(mlessonTYpe));
        data.setData1(lessonId);
        if (SharedDao.getInstance(ctx).updateSingleData(data) < 1) {
            SharedDao.getInstance(ctx).insertSingleData(data);
        }
    }

    // 关卡类型对应的记录id
    private static int getIdByLessonType(int mlessonTyep) {
        // For types 1 to 14 the id is the type plus 7, for example type 3 gives id 10, which keeps
        // lesson records clear of the fixed ids 1 to 7.
        switch (mlessonTyep) {
            case 1:
                return 8;
            case 2:
                return 9;
            case 3:
                return 10;
            case 4:
                return 11;
            case 5:
                return 12;
            case 6:
                return 13;
            case 7:
                return 14;
            case 8:
                return 15;
            case 9:
                return 16;
            case 10:
                return 17;
            case 11:
                return 18;
            case 12:
                return 19;
            case 13:
                return 20;
            case 14:
                return 21;
        }
        // Every type outside 1 to 14 gets id 0, so all of them share one record.
        return 0;
    }


}
