/*
 * Sends study records for audio and video headlines through DataManager and passes the returned
 * StudyGain to the attached view. Records whose uid is 0 are skipped. The plain upload keeps its
 * subscription so that a newer upload disposes the older one.
 */
package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.module.toolbox.RxUtil;

import timber.log.Timber;

/**
 * Uploads the study records of an audio or video headline; a record without a user is not sent.
 */
public class AVPresenter<V extends AVMvpView> extends ContentPresenter<V> {

    public void uploadStudyRecord(StudyRecord record, String deviceId, String type) {
        // A uid of 0 is treated as no logged-in user, and nothing is sent.
        if (record.uid == 0) {
            return;
        }
        // Disposing the previous upload first means only the latest upload can reach
        // onStudyRecordUploaded.
        RxUtil.dispose(mUploadDisposable);
        mUploadDisposable = mDataManager.uploadStudyRecord(record, deviceId, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(gain -> {
                    if (isViewAttached()) {
                        getMvpView().onStudyRecordUploaded(gain);
                    }
                }, Timber::e);
    }

    public void uploadReadStudyRecord(StudyRecord record, String deviceId, String type) {
        if (record.uid == 0) {
            return;
        }
        // This upload is not kept in mUploadDisposable, so overlapping read uploads each report
        // their own result.
        mDataManager.uploadReadRecord(record, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(gain -> {
                    if (isViewAttached()) {
                        getMvpView().onStudyRecordUploaded(gain);
                    }
                }, Timber::e);
    }
}
