/*
 * Holds at most one open study record for one sentence's evaluation, shared through a single eager
 * instance. initialize opens a record with the user, lesson, word count, paragraph and start time.
 * accomplish closes it with the end time, an end flag and the score, hands it to the uploader if
 * one is set, and then clears it.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;

import java.util.Date;

/**
 * The study record of one sentence's evaluation: started when recording starts, finished and
 * handed to the uploader when the score is accepted.
 */
public class ReadEvaluateRecordManager {
    private static final ReadEvaluateRecordManager sInstance = new ReadEvaluateRecordManager();
    private StudyRecordUploader mUploader;
    /**
     * The open record, or null when none is open or the last one was already accomplished.
     */
    private StudyRecord mRecord;

    public interface StudyRecordUploader {
        void upload(StudyRecord record);
    }

    public static ReadEvaluateRecordManager getInstance() {
        return sInstance;
    }

    public void setUploader(StudyRecordUploader uploader) {
        mUploader = uploader;
    }

    /**
     * A second call before accomplish replaces the open record, and the earlier one is lost.
     */
    public void initialize(int uid, int voaId, int wordCount, int order, String topic) {
        mRecord = new StudyRecord();
        mRecord.uid = uid;
        mRecord.lessonId = String.valueOf(voaId);
        mRecord.lesson = topic;
        mRecord.wordCount = wordCount;
        mRecord.paraId = order;
        // Start and end times are both formatted with Constant.SDF, so they share one format.
        mRecord.startTime = Constant.SDF.format(new Date());
    }

    public void accomplish(int score, String lowScoreWords) {
        // Without an open record nothing happens, so a second accomplish after one record is
        // ignored.
        if (mRecord == null) {
            return;
        }
        mRecord.endTime = Constant.SDF.format(new Date());
        mRecord.endFlag = "1";
        // The score is stored as text in testMode, so a score of 85 becomes "85".
        mRecord.testMode = String.valueOf(score);
        // With no uploader set, the finished record is dropped.
        if (mUploader != null) {
            mUploader.upload(mRecord);
        }
        mRecord = null;
    }
}
