/*
 * Holds the current product's settings as mutable static fields that the rest of the app reads
 * directly, so each value is only valid after it has been assigned.
 */
package com.zaldenix.configation;

import com.zaldenix.configation.type.IAPP;

/**
 * Values of the chosen product profile, published by ConstantManager.init().
 */
public class Constant {
    /**
     * Profile object these values are taken from; null until assigned.
     */
    public static IAPP APP_CONSTANT;
    public static String LANGUAGE;

    public static String APPID;
    public static String APP;
    public static String APPName;
    public static String AppName;
    public static String HEAD;
    public static String mListen;
    public static int VIP_STATUS;
    public static String SMSAPPID;
    public static String SMSAPPSECRET;
    public static String ADDAM_APPKEY;

    public static String APP_DATA_PATH;
    public static String envir;
    public static String picSrcAddr;
    public static String simRecordAddr;
    public static String videoAddr;
    public static String microAddr;
    public static String recordAddr;
    public static String voiceCommentAddr;
    public static String screenShotAddr;
    public static String appUpdateUrl;
    public static String feedBackUrl;

    public static String ABILITY_AUDIO_URL_PRE;
    public static String ABILITY_IMAGE_URL_PRE;
    public static String ABILITY_ATTACH_URL_PRE;

    /**
     * The four ability label arrays start null; only the _JP variants below have values here,
     * ready to be copied into them.
     */
    public static String[] WORD_ABILITY_ARR;
    public static String[] GRAM_ABILITY_ARR;
    public static String[] LIS_ABILITY_ARR;
    public static String[] READ_ABILITY_ARR;
    /**
     * Japanese word skill labels, six entries; the grammar, listening and reading lists below have
     * six, five and four.
     */
    public static String[] WORD_ABILITY_ARR_JP = {"日汉力", "汉日力", "发音力", "音义力", "书写力", "应用力"};
    public static String[] GRAM_ABILITY_ARR_JP = {"助词", "助动词", "敬语", "句型", "接续", "时态"};
    public static String[] LIS_ABILITY_ARR_JP = {"课题理解", "要点理解", "概要理解", "即时应答", "综合理解"};
    public static String[] READ_ABILITY_ARR_JP = {"内容理解", "信息检索", "综合理解", "论点理解"};
}
