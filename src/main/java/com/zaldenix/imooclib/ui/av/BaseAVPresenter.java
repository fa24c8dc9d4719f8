/*
 * Shared presenter for the audio and video lesson screens. It sends a finished study record to the
 * server through DataManager, and it writes lesson progress locally through IMoocDBManager. The
 * upload is composed with RxUtil.applySingleIoScheduler(). It hands the StudyGain back to the view
 * only while one is attached, and it logs errors with Timber. saveProgress copies a record into a
 * StudyProgress and stores it synchronously.
 */
package com.zaldenix.imooclib.ui.av;

import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.imooclib.data.model.StudyProgress;
import com.zaldenix.imooclib.data.model.StudyRecord;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

class BaseAVPresenter<T extends AVMvpView> extends BasePresenter<T> {

    final DataManager mDataManager = DataManager.getInstance();

    final IMoocDBManager mDBManager = IMoocDBManager.getInstance();

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * 上传学习记录
     */
    public void uploadStudyRecord(StudyRecord record, String deviceId) {
        mDataManager.uploadStudyRecord(record, deviceId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<StudyGain>() {
                    @Override
                    public void accept(StudyGain studyGain) throws Exception {
                        // The screen may be detached before the response arrives, for example
                        // after onDestroy, so the result is dropped then instead of reaching a
                        // dead view.
                        if (isViewAttached()) getMvpView().onStudyRecordUploaded(studyGain);
                    }
                }, Timber::e);
    }

    /**
     * Copies identity and timing fields from the record and adds the caller's percentage, which
     * PPTActivity computes as 0 to 100.
     */
    public void saveProgress(StudyRecord record, int percentage) {
        StudyProgress studyProgress = new StudyProgress();
        studyProgress.uid = record.uid;
        studyProgress.lesson = record.lesson;
        studyProgress.lessonId = record.lessonId;
        studyProgress.startTime = record.startTime;
        studyProgress.endTime = record.endTime;
        // endFlag is a string here. "1" in any letter case becomes 1, and anything else becomes 0.
        // Null also becomes 0, because equalsIgnoreCase is called on the literal and returns false
        // for null.
        if ("1".equalsIgnoreCase(record.endFlag)) {
            studyProgress.endFlag = 1;
        } else {
            studyProgress.endFlag = 0;
        }
        studyProgress.percentage = percentage;
        mDBManager.saveStudyProgress(studyProgress);
    }
}
