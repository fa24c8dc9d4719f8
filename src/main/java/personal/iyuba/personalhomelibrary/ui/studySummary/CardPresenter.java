/*
 * Loads one kind of StudySummary per call for a user, and six of the seven kinds also take a time
 * type. Every request goes through load, which applies RxUtil's scheduler transformer and adds the
 * subscription to mDisposables. It then delivers the summary, or a failure toast, only while a
 * view is attached. Calls are independent, so several in flight each deliver their own
 * onSummaryLoaded in whatever order they finish.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import com.zaldenix.module.toolbox.RxUtil;
import io.reactivex.Single;

import personal.iyuba.personalhomelibrary.data.model.StudySummary;
import personal.iyuba.personalhomelibrary.ui.base.DisposingPresenter;

import timber.log.Timber;

/** One card of the study summary: words, listening, speaking, reading, micro-lessons, exercises. */
public class CardPresenter extends DisposingPresenter<CardMvpView> {
    public void getSumWord(int uid) {
        // The word summary is the only one requested by user id alone.
        load(mDataManager.getSumWord(uid));
    }

    public void getSumListen(int uid, String timeType) {
        load(mDataManager.getSumListen(uid, timeType));
    }

    /**
     * topicType goes along with the time type; this is the only summary request with a third
     * argument.
     */
    public void getSumEvaluate(int uid, String timeType, String topicType, String language) {
        load(mDataManager.getSumEvaluate(uid, timeType, topicType));
    }

    public void getSumRead(int uid, String timeType) {
        load(mDataManager.getSumRead(uid, timeType));
    }

    public void getSumMicro(int uid, String timeType) {
        load(mDataManager.getSumMicro(uid, timeType));
    }

    public void getSumTest(int uid, String timeType) {
        load(mDataManager.getSumTest(uid, timeType));
    }

    public void getSumTestExample(int uid, String timeType) {
        load(mDataManager.getSumTestExample(uid, timeType));
    }

    private void load(Single<StudySummary> summary) {
        mDisposables.add(summary
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().onSummaryLoaded(result);
                    }
                }, throwable -> {
                    // The failure is always logged; the toast appears only while a view is
                    // attached.
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showToast("获取数据失败");
                    }
                }));
    }
}
