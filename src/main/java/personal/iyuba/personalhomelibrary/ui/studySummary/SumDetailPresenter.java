/*
 * Loads a user's study-summary detail records of several kinds (listen, test, word, evaluate, read
 * and study micro records) and hands them to the attached view in one batch. Each public get
 * method builds a fresh DetailLoadResult. A page loader then keeps fetching consecutive pages,
 * appending each to that result, until it holds at least displayNum items or a page comes back
 * empty. The non-evaluate kinds share one loader by passing a factory that turns (pageNo,
 * pageCount) into a request whose records are remapped into SumListenDetail, while evaluate
 * records page by the last record id instead. All kinds share one subscription field, so starting
 * any load cancels the one in flight, and detaching the view cancels it too.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.StudyMicroRecord;
import personal.iyuba.personalhomelibrary.data.model.SumEvaluateDetail;
import personal.iyuba.personalhomelibrary.data.model.SumListenDetail;
import personal.iyuba.personalhomelibrary.data.model.SumReadDetail;
import personal.iyuba.personalhomelibrary.data.model.SumTestDetail;
import personal.iyuba.personalhomelibrary.data.model.SumWordDetail;

import timber.log.Timber;

public class SumDetailPresenter extends BasePresenter<SumDetailMvpView> {

    /**
     * Shared data source taken from the singleton; every request in this presenter goes through
     * it.
     */
    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * Holds the only running load; each get method and detachView dispose it, so at most one
     * detail load, of whatever kind, can deliver results at a time.
     */
    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        // Disposing here stops an unfinished chain from requesting further pages after the view is
        // gone; the isViewAttached checks in the consumers guard against a result that still
        // arrives.
        RxUtil.dispose(mDisposable);
    }

    /**
     * Listen records are fetched with a fixed last argument of 1; the loader calls apply with the
     * page number first and the page size second.
     */
    private BiFunction<Integer, Integer, Single<List<SumListenDetail>>> createLoadListenDetailSingleFunc(int uid) {
        return new BiFunction<Integer, Integer, Single<List<SumListenDetail>>>() {
            @Override
            public Single<List<SumListenDetail>> apply(Integer pageNo, Integer pageCount) throws Exception {
                // The data manager takes the page size before the page number here, the reverse of
                // the BiFunction's argument order.
                return mDataManager.getSumListenDetail(uid, pageCount, pageNo, 1);
            }
        };
    }

    /**
     * BiFunction.apply is declared to throw Exception, so a failure while building the request
     * becomes an error Single and reaches the subscriber's error handler just like a failed
     * request.
     */
    private Single<List<SumListenDetail>> applyCreateSingleFunc(BiFunction<Integer, Integer, Single<List<SumListenDetail>>> createSingleFunc,
                                                                int pageNo, int pageCount) {
        try {
            return createSingleFunc.apply(pageNo, pageCount);
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    // Keeps requesting following pages until at least wantPageCount items are collected or a page comes back empty.
    private Single<DetailLoadResult> loadListenAtLeastPageCountOrEnd(DetailLoadResult loadResult,
                                                                     BiFunction<Integer, Integer, Single<List<SumListenDetail>>> createSingleFunc,
                                                                     int requestPageNo,
                                                                     int wantPageCount) {
        // The page size sent is wantPageCount, the same number used as the target total, so one
        // full page is enough to finish.
        return applyCreateSingleFunc(createSingleFunc, requestPageNo, wantPageCount)
                .flatMap(new Function<List<SumListenDetail>, SingleSource<DetailLoadResult>>() {
                    @Override
                    public SingleSource<DetailLoadResult> apply(List<SumListenDetail> details) throws Exception {
                        // An empty page marks the end of the data; requestEndPage is set to that
                        // empty page's number, not to the last page that had items, and whatever
                        // was gathered so far is emitted.
                        if (details.isEmpty()) {
                            loadResult.requestEndPage = requestPageNo;
                            return Single.just(loadResult);
                        }
                        loadResult.details.addAll(details);
                        // Example: wantPageCount 10, starting page 3 returns 4 items, page 4
                        // returns 10; the total becomes 14, so loading stops with requestEndPage 4
                        // and all 14 items kept, since the total can exceed the target.
                        if (loadResult.details.size() >= wantPageCount) {
                            loadResult.requestEndPage = requestPageNo;
                            return Single.just(loadResult);
                        }
                        // The next request is chained inside flatMap, so pages are fetched
                        // strictly one after another and all append to the same loadResult
                        // instance; that object must not be reused between loads.
                        return loadListenAtLeastPageCountOrEnd(loadResult, createSingleFunc, requestPageNo + 1, wantPageCount);
                    }
                });
    }

    /**
     * requestNum is both the DetailLoadResult constructor argument and the first page number
     * requested; displayNum is both the page size and the minimum number of items to gather.
     */
    public void getListenDetail(int uid, int requestNum, int displayNum) {
        // Cancels any earlier load, of this or another kind, before its result could overwrite
        // this one.
        RxUtil.dispose(mDisposable);
        DetailLoadResult loadResult = new DetailLoadResult(requestNum);
        BiFunction<Integer, Integer, Single<List<SumListenDetail>>> createSingleFunc = createLoadListenDetailSingleFunc(uid);
        mDisposable = loadListenAtLeastPageCountOrEnd(loadResult, createSingleFunc, requestNum, displayNum)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<DetailLoadResult>() {
                    @Override
                    public void accept(DetailLoadResult loadResult) throws Exception {
                        // The view may have detached between subscribing and the result arriving,
                        // so delivery is skipped rather than calling a missing view.
                        if (isViewAttached()) {
                            getMvpView().onDetailLoadResult(loadResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error on any page, including one thrown while building a request,
                        // ends the whole load; items already gathered are not delivered and only
                        // the failure toast is shown.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Test records are requested with the caller's type and converted to SumListenDetail so they
     * can share the listen loader and the same view callback.
     */
    private BiFunction<Integer, Integer, Single<List<SumListenDetail>>> createLoadTestDetailSingleFunc(int uid, int type) {
        return new BiFunction<Integer, Integer, Single<List<SumListenDetail>>>() {
            @Override
            public Single<List<SumListenDetail>> apply(Integer pageNo, Integer pageCount) throws Exception {
                // Same argument order as the listen request: page size, then page number.
                return mDataManager.getSumTestDetail(uid, pageCount, pageNo, type)
                        .map(sumTestDetails -> resetDataTest(sumTestDetails));
            }
        };
    }

    /**
     * Maps each test record into a SumListenDetail: the user's answer goes into Title, the type
     * into Lesson, the test number into idIndex and the score into testScore, one output per input
     * in the same order.
     */
    private List<SumListenDetail> resetDataTest(List<SumTestDetail> beans) {
        List<SumListenDetail> listenDetails = new ArrayList<>();
        for (SumTestDetail message : beans) {
            SumListenDetail bean = new SumListenDetail();
            bean.EndTime = message.TestTime;
            bean.Title = message.UserAnswer;
            bean.Lesson = message.getType();
            bean.LessonId = message.LessonId;
            bean.idIndex = message.TestNumber;
            bean.testScore = message.getTestScore();
            listenDetails.add(bean);
        }
        return listenDetails;
    }

    /**
     * Same flow as getListenDetail, with type forwarded to every page request.
     */
    public void getTestDetail(int uid, int requestNum, int displayNum, int type) {
        RxUtil.dispose(mDisposable);
        DetailLoadResult loadResult = new DetailLoadResult(requestNum);
        BiFunction<Integer, Integer, Single<List<SumListenDetail>>> createSingleFunc = createLoadTestDetailSingleFunc(uid, type);
        mDisposable = loadListenAtLeastPageCountOrEnd(loadResult, createSingleFunc, requestNum, displayNum)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<DetailLoadResult>() {
                    @Override
                    public void accept(DetailLoadResult loadResult) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDetailLoadResult(loadResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Word records take a string type, unlike the integer type used for tests.
     */
    private BiFunction<Integer, Integer, Single<List<SumListenDetail>>> createLoadWordDetailSingleFunc(int uid, String type) {
        return new BiFunction<Integer, Integer, Single<List<SumListenDetail>>>() {
            @Override
            public Single<List<SumListenDetail>> apply(Integer pageNo, Integer pageCount) throws Exception {
                // Unlike the listen and test requests, this call passes the page number before the
                // page size.
                return mDataManager.getSumWordDetail(uid, pageNo, pageCount, type)
                        .map(sumWordDetails -> resetDataWord(sumWordDetails));
            }
        };
    }

    /**
     * Word records put the answer in userAnswer rather than Title, the score in ScoreWord and the
     * test id in LessonId; the order and count of records are kept.
     */
    private List<SumListenDetail> resetDataWord(List<SumWordDetail> beans) {
        List<SumListenDetail> wordTestDetails = new ArrayList<>();
        for (SumWordDetail bean : beans) {
            SumListenDetail detail = new SumListenDetail();
            detail.EndTime = bean.UpdateTime;
            detail.userAnswer = bean.UserAnswer;
            detail.Lesson = bean.Lesson;
            detail.ScoreWord = bean.Score;
            detail.LessonId = bean.TestId;
            wordTestDetails.add(detail);
        }
        return wordTestDetails;
    }

    /**
     * Same flow as getListenDetail; the string type is forwarded on every page.
     */
    public void getWordDetail(int uid, int requestNum, int displayNum, String type) {
        RxUtil.dispose(mDisposable);
        DetailLoadResult loadResult = new DetailLoadResult(requestNum);
        BiFunction<Integer, Integer, Single<List<SumListenDetail>>> createSingleFunc = createLoadWordDetailSingleFunc(uid, type);
        mDisposable = loadListenAtLeastPageCountOrEnd(loadResult, createSingleFunc, requestNum, displayNum)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<DetailLoadResult>() {
                    @Override
                    public void accept(DetailLoadResult loadResult) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDetailLoadResult(loadResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    // Evaluation records are paged by the id of the last received item instead of a page number.
    private Single<DetailLoadResult> loadEvaAtLeastPageCountOrEnd(DetailLoadResult loadResult,
                                                                  int uid, int lastId, int requestPageNo, int wantPageCount, String appType, String language) {
        // Each request asks for wantPageCount records after lastId; requestPageNo is never sent
        // and only counts pages so requestEndPage can be reported.
        return mDataManager.getSumEvaluateDetail(uid, appType, lastId, wantPageCount, language)
                .map(sumEvaluateDetails -> resetEvaData(sumEvaluateDetails))
                .flatMap(new Function<List<SumListenDetail>, SingleSource<DetailLoadResult>>() {
                    @Override
                    public SingleSource<DetailLoadResult> apply(List<SumListenDetail> details) throws Exception {
                        // Stops on an empty response or once the target is reached, by the same
                        // rules as the page-number loader.
                        if (details.isEmpty()) {
                            loadResult.requestEndPage = requestPageNo;
                            return Single.just(loadResult);
                        }
                        loadResult.details.addAll(details);
                        if (loadResult.details.size() >= wantPageCount) {
                            loadResult.requestEndPage = requestPageNo;
                            return Single.just(loadResult);
                        }
                        // The id of the last mapped record becomes the cursor for the next
                        // request. Example: target 20, first response has 8 records ending with id
                        // 501; the next call asks for 20 records after id 501, with requestPageNo
                        // one higher.
                        int newLastId = details.get(details.size() - 1).id;
                        return loadEvaAtLeastPageCountOrEnd(loadResult, uid, newLastId, requestPageNo + 1, wantPageCount, appType, language);
                    }
                });
    }

    /**
     * Copies id into the output because the evaluate loader reads it back as the next cursor;
     * dropping it would break paging.
     */
    private List<SumListenDetail> resetEvaData(List<SumEvaluateDetail> items) {
        List<SumListenDetail> output = new ArrayList<>();
        for (SumEvaluateDetail item : items) {
            SumListenDetail temp = new SumListenDetail();
            temp.EndTime = item.createTime;
            temp.Title = item.sentence;
            temp.Lesson = item.newsType;
            temp.LessonId = item.newsId;
            temp.id = item.id;
            temp.score = item.score;
            temp.idIndex = item.idIndex;
            output.add(temp);
        }
        return output;
    }

    /**
     * lastId is the cursor for the first request, while requestNum still seeds DetailLoadResult
     * and the reported page counter.
     */
    public void getEvaDetail(int uid, int lastId, int requestNum, int displayNum, String appType, String language) {
        RxUtil.dispose(mDisposable);
        DetailLoadResult loadResult = new DetailLoadResult(requestNum);
        mDisposable = loadEvaAtLeastPageCountOrEnd(loadResult, uid, lastId, requestNum, displayNum, appType, language)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<DetailLoadResult>() {
                    @Override
                    public void accept(DetailLoadResult loadResult) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDetailLoadResult(loadResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Read records are fetched by offset and count, so the page number is converted to an offset.
     */
    private BiFunction<Integer, Integer, Single<List<SumListenDetail>>> createLoadReadDetailSingleFunc(int uid) {
        return new BiFunction<Integer, Integer, Single<List<SumListenDetail>>>() {
            @Override
            public Single<List<SumListenDetail>> apply(Integer pageNo, Integer pageCount) throws Exception {
                // Pages are 1-based: page 1 starts at offset 0, and page 3 with 20 per page starts
                // at 20 × 2 = 40.
                int start = pageCount * (pageNo - 1);
                int count = pageCount;
                return mDataManager.getSumReadDetail(uid, count, start)
                        .map(sumReadDetails -> resetDataRead(sumReadDetails));
            }
        };
    }

    /**
     * Only time, word count, wpm, time count and title are carried over; the other SumListenDetail
     * fields keep their defaults.
     */
    private List<SumListenDetail> resetDataRead(List<SumReadDetail> beans) {
        List<SumListenDetail> readRecords = new ArrayList<>();
        for (SumReadDetail bean : beans) {
            SumListenDetail detail = new SumListenDetail();

            detail.EndTime = bean.time;
            detail.wordCount = bean.wordCount;
            detail.wpm = bean.wpm;
            detail.timeCount = bean.timeCount;
            detail.Title = bean.title;

            readRecords.add(detail);
        }
        return readRecords;
    }

    /**
     * Same flow as getListenDetail; paging is turned into offsets inside the request factory.
     */
    public void getReadDetail(int uid, int requestNum, int displayNum) {
        RxUtil.dispose(mDisposable);
        DetailLoadResult loadResult = new DetailLoadResult(requestNum);
        BiFunction<Integer, Integer, Single<List<SumListenDetail>>> createSingleFunc = createLoadReadDetailSingleFunc(uid);
        mDisposable = loadListenAtLeastPageCountOrEnd(loadResult, createSingleFunc, requestNum, displayNum)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<DetailLoadResult>() {
                    @Override
                    public void accept(DetailLoadResult loadResult) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDetailLoadResult(loadResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * Study micro records take the page number, then the page size, like word records.
     */
    private BiFunction<Integer, Integer, Single<List<SumListenDetail>>> createLoadStudyMicroDetailSingleFunc(int uid) {
        return new BiFunction<Integer, Integer, Single<List<SumListenDetail>>>() {
            @Override
            public Single<List<SumListenDetail>> apply(Integer pageNo, Integer pageCount) throws Exception {
                return mDataManager.getStudyMicroRecord(uid, pageNo, pageCount)
                        .map(sumStudyMicroRecord -> transformData(sumStudyMicroRecord));
            }
        };
    }

    /**
     * Presizes the list to the input size, since exactly one output is made per record.
     */
    private List<SumListenDetail> transformData(List<StudyMicroRecord> beans) {
        List<SumListenDetail> output = new ArrayList<>(beans.size());
        for (StudyMicroRecord record : beans) {
            SumListenDetail temp = new SumListenDetail();
            temp.BeginTime = record.beginTime;
            temp.EndTime = record.endTime;
            temp.EndFlg = record.endFlag;
            temp.Title = record.title;
            temp.Lesson = record.lesson;
            temp.LessonId = record.lessonId;
            // The record's owner value is stored in wpm, so a view showing these items has to read
            // it from that field.
            temp.wpm = record.owner;
            output.add(temp);
        }
        return output;
    }

    /**
     * Same flow as getListenDetail, applied to study micro records.
     */
    public void getStudyMicroRecord(int uid, int requestNum, int displayNum) {
        RxUtil.dispose(mDisposable);
        DetailLoadResult loadResult = new DetailLoadResult(requestNum);
        BiFunction<Integer, Integer, Single<List<SumListenDetail>>> createSingleFunc = createLoadStudyMicroDetailSingleFunc(uid);
        mDisposable = loadListenAtLeastPageCountOrEnd(loadResult, createSingleFunc, requestNum, displayNum)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<DetailLoadResult>() {
                    @Override
                    public void accept(DetailLoadResult loadResult) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onDetailLoadResult(loadResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

}
