/*
 * Submits a finished reading session for the headline module and passes the server's result to the
 * attached view. Records with uid 0 are skipped. Any previous upload is disposed first, so only
 * the latest request is still subscribed.
 */
package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.module.toolbox.RxUtil;

import timber.log.Timber;

public class TextPresenter extends ContentPresenter<TextMvpView> {
    public void uploadReadStudyRecord(StudyRecord record, int speakTime,
                                             String oriType, String tarType) {
        if (record.uid == 0) {
            Timber.d("未登录，不进行学习记录提交");
            return;
        }

        // Disposing first means that a quick second call drops the earlier request's callback.
        RxUtil.dispose(mUploadDisposable);
        Timber.i("upload read record, original type: %s, target type: %s", tarType, "headline");
        mUploadDisposable = mDataManager.uploadReadRecord(record, "headline")
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(gain -> {
                            if (isViewAttached()) {
                                getMvpView().onStudyRecordUploaded(record.wordCount, speakTime, gain);
                            }
                        },
                        e -> Timber.e(e));
    }
}
