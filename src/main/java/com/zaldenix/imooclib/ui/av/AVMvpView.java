/*
 * View callbacks for showing a toast and receiving the gain returned by a study record upload.
 */
package com.zaldenix.imooclib.ui.av;

import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.module.mvp.MvpView;

interface AVMvpView extends MvpView {

    void showToast(String message);

    void onStudyRecordUploaded(StudyGain result);
}
