/*
 * Loads a user's test records for one lesson and mode, trying the local database first and the
 * server second, then hands the result to the attached view. A database miss is turned into an
 * error, so onErrorResumeNext switches to the server. Server records are saved locally on success.
 * The wait dialog is shown when the load is subscribed and hidden in both outcomes. Only one load
 * subscription is held at a time, and detachView disposes it.
 */
package com.zaldenix.trainingcamp.ui;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.trainingcamp.data.DataManager;
import com.zaldenix.trainingcamp.data.local.db.TCDBManager;
import com.zaldenix.trainingcamp.data.model.TestRecord;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class TestReportPresenter extends BasePresenter<TestReportMvpView> {

    private Disposable mDisposable;
    private final TCDBManager mDBManager = TCDBManager.getInstance();
    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * 获取用户的测试记录详情
     */
    public void getUserTestRecords(int uid, int lessonId, String type, ArrayList<Integer> ids) {
        // Disposes any earlier load before starting a new one, so repeated calls leave a single
        // live subscription.
        RxUtil.dispose(mDisposable);
        // The server Single is built here but subscribed only if the database Single errors; the
        // ids are used only on that path.
        mDisposable = loadFromDB(uid, lessonId, type)
                .onErrorResumeNext(loadFromServer(uid, lessonId, type, ids))
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Each view call checks attachment, since the result can arrive after the
                        // view has been detached.
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<TestRecord>>() {
                               @Override
                               public void accept(List<TestRecord> records) throws Exception {
                                   if (isViewAttached()) {
                                       getMvpView().setWaitDialog(false);
                                       getMvpView().onDataLoaded(records);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Reached when both the database and server paths fail; the
                                   // error is logged and the view shows its empty state.
                                   Timber.e(throwable);
                                   if (isViewAttached()) {
                                       getMvpView().setWaitDialog(false);
                                       getMvpView().onNoData();
                                   }
                               }
                           }
                );
    }

    /**
     * 从网路获取数据
     */
    private Single<List<TestRecord>> loadFromServer(final int uid,
                                                    final int lessonId,
                                                    String type,
                                                    ArrayList<Integer> ids) {
        return mDataManager.getExamDetail(uid, type, ids)
                .doOnSuccess(new Consumer<List<TestRecord>>() {
                    @Override
                    public void accept(List<TestRecord> records) throws Exception {
                        // Runs only on a successful response. It stores the records with uid and
                        // lessonId, and the lesson id is not part of the server request itself.
                        mDBManager.saveTestRecords(uid, lessonId, records);
                    }
                });
    }

    /**
     * 从本地数据库获取数据
     */
    private Single<List<TestRecord>> loadFromDB(final int uid,
                                                final int lessonId,
                                                final String type) {
        return Single.create(new SingleOnSubscribe<List<TestRecord>>() {
            @Override
            public void subscribe(SingleEmitter<List<TestRecord>> emitter) throws Exception {
                List<TestRecord> records = mDBManager.getTestRecords(uid, lessonId, type);
                // An empty result is reported as an error rather than an empty success, so that it
                // triggers the server fallback.
                if (records.size() > 0) {
                    RxUtil.invokeSuccess(emitter, records);
                } else {
                    RxUtil.invokeError(emitter, new Throwable("db data not found"));
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposed after the base detach, so the pending load stops delivering results.
        RxUtil.dispose(mDisposable);
    }
}
