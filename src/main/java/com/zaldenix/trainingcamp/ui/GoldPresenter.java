/*
 * Loads the lesson list for a user and lets the view pay credit to try a lesson. init fetches the
 * lesson ids, then gathers VOA details and per-lesson study records for those ids at the same
 * time, and joins them into one LessonInfo per id. VOA details come from the network and are
 * cached in the local database, which is the fallback on error. Study records are read from the
 * database, which is first refreshed from the server whenever the user differs from the last one
 * stored in InfoHelper. Each request keeps its own Disposable, so starting one never cancels the
 * other, and both are disposed in detachView.
 */
package com.zaldenix.trainingcamp.ui;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.trainingcamp.R;
import com.zaldenix.trainingcamp.TrainLessonType;
import com.zaldenix.trainingcamp.TrainingManager;
import com.zaldenix.trainingcamp.data.DataManager;
import com.zaldenix.trainingcamp.data.local.InfoHelper;
import com.zaldenix.trainingcamp.data.local.db.TCDBManager;
import com.zaldenix.trainingcamp.data.model.LessonIDUnit;
import com.zaldenix.trainingcamp.data.model.LessonRecord;
import com.zaldenix.trainingcamp.data.model.StudyProgressInfo;
import com.zaldenix.trainingcamp.data.model.UpdateScoreInfo;
import com.zaldenix.trainingcamp.data.model.VoaInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

class GoldPresenter extends BasePresenter<GoldMvpView> {
    private final InfoHelper mInfoHelper;
    private final TCDBManager mDBManager;
    private final DataManager mDataManager;
    /**
     * Subscription of the current init load; a new init disposes it first, so only the latest
     * lesson list reaches the view.
     */
    private Disposable mDisposable;
    /**
     * Subscription of the current credit deduction, kept apart from mDisposable so that reloading
     * lessons and deducting credit do not cancel each other.
     */
    private Disposable mCreditDisposable;

    public GoldPresenter() {
        mInfoHelper = InfoHelper.getInstance();
        mDBManager = TCDBManager.getInstance();
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing after super.detachView stops callbacks that could still arrive; each callback
        // also checks isViewAttached.
        RxUtil.dispose(mDisposable, mCreditDisposable);
    }

    /**
     * Asks the server to change the user's credit by mode. On success it shows the success toast
     * and passes testType back through onTryLessonCreditDeducted so the view can open that test.
     * On failure it logs and shows the failure toast, and no callback fires.
     */
    public void deductCreditForTryLesson(int mode, int uid, final String testType) {
        RxUtil.dispose(mCreditDisposable);
        mCreditDisposable = mDataManager.changeCredit(uid, mode)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<UpdateScoreInfo>() {
                    @Override
                    public void accept(UpdateScoreInfo updateCreditResponse) throws Exception {
                        Timber.i("deduct credit succeed, info: %s", updateCreditResponse);
                        if (isViewAttached()) {
                            String toast = getMvpView().getContext().getString(R.string.traincamp_deduct_credit_succeed);
                            getMvpView().showToast(toast);
                            getMvpView().onTryLessonCreditDeducted(testType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            String error = getMvpView().getContext().getString(R.string.traincamp_deduct_credit_failed);
                            getMvpView().showToast(error);
                        }
                    }
                });
    }

    /**
     * Wraps the database lookup in Single.create, so the query runs only when subscribed and on
     * the scheduler of the enclosing chain, which init moves off the main thread.
     */
    private Single<HashMap<Integer, LessonRecord>> loadDBLessonRecords(final int uid, final List<Integer> lessonIds) {
        return Single.create(new SingleOnSubscribe<HashMap<Integer, LessonRecord>>() {
            @Override
            public void subscribe(SingleEmitter<HashMap<Integer, LessonRecord>> emitter) throws Exception {
                RxUtil.invokeSuccess(emitter, mDBManager.findRecords(uid, lessonIds));
            }
        });
    }

    /**
     * From network if login user change, from database otherwise/on network error.
     */
    private Single<HashMap<Integer, LessonRecord>> loadLessonRecords(final int uid, final List<Integer> lessonIds) {
        // A uid of 0 skips the server and the database, so every lessonRecord for that load stays
        // null.
        if (uid == 0) {
            return Single.just(new HashMap<Integer, LessonRecord>());
        }
        // The database already holds this user's progress from an earlier sync, so the network
        // call is skipped.
        if (uid == mInfoHelper.getLastUserId()) {
            return loadDBLessonRecords(uid, lessonIds);
        }
        // Chain: fetch progress, save it, record uid as the last user, then read records from the
        // database. doOnComplete runs only after the save, and it comes before onErrorComplete, so
        // a network or save error leaves the last user id unchanged and the next init tries the
        // server again. onErrorComplete still lets the database read run, and that read returns
        // whatever was stored before.
        return mDataManager.getProgress(uid)
                .flatMapCompletable(new Function<List<StudyProgressInfo>, CompletableSource>() {
                    @Override
                    public CompletableSource apply(List<StudyProgressInfo> studyProgressInfos) throws Exception {
                        mDBManager.saveProgressInfo(studyProgressInfos);
                        return Completable.complete();
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // to make sure this will happen after save progress info.
                        mInfoHelper.putLastUserId(uid);
                    }
                })
                .onErrorComplete()
                .andThen(this.<HashMap<Integer, LessonRecord>>loadDBLessonRecords(uid, lessonIds));
    }

    public void init(final int uid) {
        RxUtil.dispose(mDisposable);
        // Each init disposes the previous load, so only the newest uid's result is delivered.
        mDisposable = mDataManager.getLessonId(uid)
                .flatMap(new Function<List<LessonIDUnit>, SingleSource<List<LessonInfo>>>() {
                    @Override
                    public SingleSource<List<LessonInfo>> apply(List<LessonIDUnit> lessonIDUnits)
                            throws Exception {
                        // Collects the ids in the server's order. They are used both as the VOA
                        // query and as the keys of the record lookup.
                        List<Integer> lessonIds = new ArrayList<>();
                        for (LessonIDUnit unit : lessonIDUnits) {
                            lessonIds.add(unit.lessonId);
                        }

                        // zip waits for all three sources and fails if any one fails.
                        // loadLessonRecords ends with a database read that still runs after a
                        // network error, while loadVoaInfo fails only when its database fallback
                        // is also empty. Either failure ends in onDataLoadFailed.
                        return Single.zip(
                                Single.just(lessonIDUnits),
                                loadVoaInfo(lessonIds),
                                loadLessonRecords(uid, lessonIds),
                                new Function3<List<LessonIDUnit>, HashMap<Integer, VoaInfo>, HashMap<Integer, LessonRecord>, List<LessonInfo>>() {
                                    @Override
                                    public List<LessonInfo> apply(List<LessonIDUnit> lessonIDUnits,
                                                                  HashMap<Integer, VoaInfo> voaInfoMap,
                                                                  HashMap<Integer, LessonRecord> lessonRecordMap)
                                            throws Exception {
                                        // Output order and size follow lessonIDUnits. A lesson
                                        // with no matching entry in a map gets null for that
                                        // field, so a list of 5 units with 3 VOA entries gives 5
                                        // infos, 2 of them with null voaInfo.
                                        List<LessonInfo> infos = new ArrayList<>(lessonIDUnits.size());
                                        for (LessonIDUnit unit : lessonIDUnits) {
                                            LessonInfo info = new LessonInfo(unit);
                                            info.voaInfo = voaInfoMap.get(unit.lessonId);
                                            info.lessonRecord = lessonRecordMap.get(unit.lessonId);
                                            infos.add(info);
                                        }
                                        return infos;
                                    }
                                }
                        );
                    }
                })
                .compose(RxUtil.applySingleIoSchedulerWith(this::showWait))
                .subscribe(new Consumer<List<LessonInfo>>() {
                    @Override
                    public void accept(List<LessonInfo> lessonInfos) throws Exception {
                        // Both the success and the error path close the wait dialog that showWait
                        // opened.
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onDataLoaded(lessonInfos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onDataLoadFailed();
                        }
                    }
                });
    }

    private Single<HashMap<Integer, VoaInfo>> loadVoaInfo(final List<Integer> ids) {
        // For CET lesson types no VOA data is requested, and each LessonInfo keeps voaInfo null.
        if (TrainLessonType.isCet(TrainingManager.lessonType)) {
            return Single.just(new HashMap<Integer, VoaInfo>());
        }

        // Joins the ids with commas and no trailing separator, e.g. [3, 7, 9] becomes "3,7,9". An
        // empty list gives an empty string.
        StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i == 0) {
                idsBuilder.append(ids.get(i));
            } else {
                idsBuilder.append(",").append(ids.get(i));
            }
        }
        return mDataManager.getVoaInfo(idsBuilder.toString())
                .doOnSuccess(new Consumer<List<VoaInfo>>() {
                    @Override
                    public void accept(List<VoaInfo> voaInfos) throws Exception {
                        // Caches the fresh VOA data before mapping, so a later network failure can
                        // fall back to it.
                        mDBManager.saveVoaInfo(voaInfos);
                    }
                })
                .map(new Function<List<VoaInfo>, HashMap<Integer, VoaInfo>>() {
                    @Override
                    public HashMap<Integer, VoaInfo> apply(List<VoaInfo> voaInfoList) throws Exception {
                        // Keys each entry by its id for the lookup in init. If the response holds
                        // two entries with the same id, the later one wins.
                        HashMap<Integer, VoaInfo> map = new HashMap<>(voaInfoList.size());
                        for (VoaInfo voaInfo : voaInfoList) {
                            map.put(voaInfo.id, voaInfo);
                        }
                        return map;
                    }
                })
                .onErrorReturn(new Function<Throwable, HashMap<Integer, VoaInfo>>() {
                    @Override
                    public HashMap<Integer, VoaInfo> apply(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        // Network failed, so it falls back to the VOA data cached for these ids.
                        HashMap<Integer, VoaInfo> voaInfoMap = mDBManager.getVoaInfo(ids);
                        if (voaInfoMap.size() > 0) {
                            return voaInfoMap;
                        }
                        // An empty cache counts as failure, so the error reaches init and the view
                        // gets onDataLoadFailed instead of a list without VOA data.
                        throw new Exception("load voa infos from db also failed.");
                    }
                });
    }

    /**
     * Passed to RxUtil.applySingleIoSchedulerWith, which gives it a Disposable. The Disposable is
     * not used here. It only opens the wait dialog while a view is attached.
     */
    private void showWait(Disposable disposable) {
        if (isViewAttached()) {
            getMvpView().setWaitDialog(true);
        }
    }
}
