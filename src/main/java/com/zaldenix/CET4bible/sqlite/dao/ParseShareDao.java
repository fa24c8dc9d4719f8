/*
 * Builds the fallback SharedData returned when the replaceShared table has no row for a slot id.
 * Each known id from SharedDao maps to a fresh object carrying that id and fixed text in data1,
 * plus data2 for the day-sentence scores; unknown ids get a bare SharedData. The two public
 * overloads route every id the same way except N_LEVEL_ID, which the second sends to the
 * int-taking builder. A new object is built on each call, so callers may change the result without
 * affecting later defaults.
 */
package com.zaldenix.CET4bible.sqlite.dao;

import com.zaldenix.CET4bible.bean.SharedData;

/**
 *
 * 默认数据
 */

public class ParseShareDao {

    /**
     * Switches on the slot ids declared in SharedDao; for example id 6 goes to the score builder,
     * whose preset id 4 is replaced by 6, giving data1 the fixed score string and data2 "0".
     */
    public SharedData getDefaultShareData(int id) {
        switch (id) {
            case SharedDao.N_LEVEL_ID:
                return getNlevelDefault();
            case SharedDao.EVALUTE_COUNT:
                return getEvaluteCount();
            case SharedDao.OLD_VERSION:
                return getOldVersionDefault();
            case SharedDao.PERSONAL_INFO_USERID_S:
                return getPersonalInfoUsersDefault();
            case SharedDao.DAY_SENTENCE_DATE:
                return getDaySentenceDateDefault();
            case SharedDao.DAY_SENTENCE_WORD_SCORE:
            case SharedDao.DAY_SENTENCE_SENTENCE_SCORE:
                // Word and sentence scores share one builder, and setId restores the requested id
                // because the builder presets a different one.
                SharedData score = getDaySentenceDefaultScore();
                score.setId(id);
                return score;
            case SharedDao.LESSON_STUDY_RECORD_1:
            case SharedDao.LESSON_STUDY_RECORD_2:
            case SharedDao.LESSON_STUDY_RECORD_3:
            case SharedDao.LESSON_STUDY_RECORD_4:
            case SharedDao.LESSON_STUDY_RECORD_5:
            case SharedDao.LESSON_STUDY_RECORD_6:
            case SharedDao.LESSON_STUDY_RECORD_7:
            case SharedDao.LESSON_STUDY_RECORD_8:
            case SharedDao.LESSON_STUDY_RECORD_9:
            case SharedDao.LESSON_STUDY_RECORD_10:
            case SharedDao.LESSON_STUDY_RECORD_11:
            case SharedDao.LESSON_STUDY_RECORD_12:
            case SharedDao.LESSON_STUDY_RECORD_13:
            case SharedDao.LESSON_STUDY_RECORD_14:
                // All fourteen study-record ids share the same placeholder text, each under its id.
                SharedData record = getLessonStudyRecord();
                record.setId(id);
                return record;
            // Ids outside 1 to 21, such as 0 or 22, get a SharedData on which no setter has been
            // called.
            default:
                return new SharedData();
        }
    }

    /**
     * Same mapping as the one-argument form; only the N_LEVEL_ID case passes DefaultNelvel on.
     */
    public SharedData getDefaultShareData(int id, int DefaultNelvel) {
        switch (id) {
            case SharedDao.N_LEVEL_ID:
                return getNlevelDefault(DefaultNelvel);
            case SharedDao.EVALUTE_COUNT:
                return getEvaluteCount();
            case SharedDao.OLD_VERSION:
                return getOldVersionDefault();
            case SharedDao.PERSONAL_INFO_USERID_S:
                return getPersonalInfoUsersDefault();
            case SharedDao.DAY_SENTENCE_DATE:
                return getDaySentenceDateDefault();
            case SharedDao.DAY_SENTENCE_WORD_SCORE:
            case SharedDao.DAY_SENTENCE_SENTENCE_SCORE:
                SharedData score = getDaySentenceDefaultScore();
                score.setId(id);
                return score;
            case SharedDao.LESSON_STUDY_RECORD_1:
            case SharedDao.LESSON_STUDY_RECORD_2:
            case SharedDao.LESSON_STUDY_RECORD_3:
            case SharedDao.LESSON_STUDY_RECORD_4:
            case SharedDao.LESSON_STUDY_RECORD_5:
            case SharedDao.LESSON_STUDY_RECORD_6:
            case SharedDao.LESSON_STUDY_RECORD_7:
            case SharedDao.LESSON_STUDY_RECORD_8:
            case SharedDao.LESSON_STUDY_RECORD_9:
            case SharedDao.LESSON_STUDY_RECORD_10:
            case SharedDao.LESSON_STUDY_RECORD_11:
            case SharedDao.LESSON_STUDY_RECORD_12:
            case SharedDao.LESSON_STUDY_RECORD_13:
            case SharedDao.LESSON_STUDY_RECORD_14:
                SharedData record = getLessonStudyRecord();
                record.setId(id);
                return record;
            default:
                return new SharedData();
        }
    }

    /*
     *这块用于获取默认数据
     */
    private SharedData getEvaluteCount() {
        SharedData shareData = new SharedData();
        // This default carries the EVALUTE_COUNT slot.
        shareData.setId(SharedDao.EVALUTE_COUNT);
        // The count is stored as text and starts at "0".
        shareData.setData1("0");
        return shareData;
    }

    private SharedData getOldVersionDefault() {
        SharedData shareData = new SharedData();
        shareData.setId(SharedDao.OLD_VERSION);
        shareData.setData1("0");
        return shareData;
    }

    private SharedData getPersonalInfoUsersDefault() {
        SharedData shareData = new SharedData();
        shareData.setId(SharedDao.PERSONAL_INFO_USERID_S);
        // The user-id slot defaults to empty text rather than null.
        shareData.setData1("");
        return shareData;
    }

    private SharedData getDaySentenceDateDefault() {
        SharedData shareData = new SharedData();
        // This default carries the DAY_SENTENCE_DATE slot.
        shareData.setId(SharedDao.DAY_SENTENCE_DATE);
        shareData.setData1("0");
        return shareData;
    }

    private SharedData getLessonStudyRecord() {
        SharedData shareData = new SharedData();
        // No id is set here; both callers set it to the study-record slot that was asked for.
        shareData.setData1("暂无学习记录");
        return shareData;
    }

    /**
     * Shared by slots 6 and 7, whose defaults differ only in id.
     */
    private SharedData getDaySentenceDefaultScore() {
        SharedData shareData = new SharedData();
        // The callers replace this id with the requested score id.
        shareData.setId(SharedDao.PERSONAL_INFO_USERID_S);
        shareData.setData1("20201111100");
        shareData.setData2("0");
        return shareData;
    }

    private SharedData getNlevelDefault() {
        SharedData shareData = new SharedData();
        shareData.setId(SharedDao.N_LEVEL_ID);
        // The level slot defaults to "3", stored as text like every SharedData field.
        shareData.setData1("3");
        return shareData;
    }

    /**
     * Produces the same id and level text "3" as the no-argument builder; DefaultNelvel does not
     * enter the result.
     */
    private SharedData getNlevelDefault(int DefaultNelvel) {
        SharedData shareData = new SharedData();
        shareData.setId(SharedDao.N_LEVEL_ID);
        shareData.setData1("3");
        return shareData;
    }
}
