/*
 * Maps a numeric course id to a level path segment and builds lesson resource URLs from it. Each
 * URL is PassThroughConstant.LESSON_URL, then that segment, then a fixed folder name such as word
 * or sentence. A second group of methods takes no id and builds URLs on DAJIA_URL instead.
 */
package com.zaldenix.CET4bible.util;

/**
 * 查询视频对于的课程级别
 * 6,7 -> jp3；8,9 -> jp2；10,11 -> jp1；12,13 -> dajia；
 * 14-21 对应高考、高中、初中日语各级别
 * 其他 id 返回 10000
 * */
public class BiaoriUrlUtil {

    /**
     * Ids come in pairs for the first four levels, so 6 and 7 both give jp3. Ids 14 to 21 each map
     * to their own segment. Level is set on every branch, so null is never returned.
     */
    public static String getLevel(int id) {
        String level = null;
        switch (id) {
            case 6:
            case 7:
                level = "jp3";
                break;
            case 8:
            case 9:
                level = "jp2";
                break;
            case 10:
            case 11:
                level = "jp1";
                break;
            case 12:
            case 13:
                level = "dajia";
                break;
            case 14:
                level = "gaokaocihui";
                break;
            case 15:
                level = "gaozhongriyu1";
                break;
            case 16:
                level = "gaozhongriyu2";
                break;
            case 17:
                level = "gaozhongriyu3";
                break;
            case 18:
                level = "gaozhongxuanxiu";
                break;
            case 19:
                level = "chuzhongriyu1";
                break;
            case 20:
                level = "chuzhongriyu2";
                break;
            case 21:
                level = "chuzhongriyu3";
                break;
            // Any other id, including 0 or a negative one, still yields a string. Id 5, for
            // example, leads callers to LESSON_URL followed by 10000/word/ rather than an error.
            default:
                level = "10000";
                break;
        }
        return level;
    }

    /**
     * Example: id 8 gives LESSON_URL followed by jp2/word/. No separator is inserted between
     * LESSON_URL and the level segment.
     */
    public static String getBRWordUrl(int id) {
        StringBuilder sb = new StringBuilder();
        sb.append(PassThroughConstant.LESSON_URL).append(getLevel(id)).append("/word/");
        return sb.toString();
    }

    public static String getBRSentencedUrl(int id) {
        StringBuilder sb = new StringBuilder();
        sb.append(PassThroughConstant.LESSON_URL).append(getLevel(id)).append("/wordExamples/");
        return sb.toString();
    }

    public static String getGZSentencedUrl(int id) {
        StringBuilder sb = new StringBuilder();
        sb.append(PassThroughConstant.LESSON_URL).append(getLevel(id)).append("/sentence/");
        return sb.toString();
    }

    public static String getBRSentence2Url(int id) {
        StringBuilder sb = new StringBuilder();
        sb.append(PassThroughConstant.LESSON_URL).append(getLevel(id)).append("/simplesentence/");
        return sb.toString();
    }

    /**
     * Unlike the id-based builders, these start from DAJIA_URL and put a slash before the folder
     * name.
     */
    public static String getDajiaWord() {
        StringBuilder sb = new StringBuilder();
        sb.append(PassThroughConstant.DAJIA_URL).append("/word/");
        return sb.toString();
    }

    public static String getDajiaWordSentence() {
        StringBuilder sb = new StringBuilder();
        sb.append(PassThroughConstant.DAJIA_URL).append("/sentence/");
        return sb.toString();
    }

    public static String getDajiaLesson() {
        StringBuilder sb = new StringBuilder();
        sb.append(PassThroughConstant.DAJIA_URL).append("/talk/");
        return sb.toString();
    }

    /**
     * Builds on LESSON_URL rather than DAJIA_URL and adds only a trailing slash, with no level or
     * folder segment.
     */
    public static String getDajiaLessontotal() {
        StringBuilder sb = new StringBuilder();
        sb.append(PassThroughConstant.LESSON_URL).append("/");
        return sb.toString();
    }
}
