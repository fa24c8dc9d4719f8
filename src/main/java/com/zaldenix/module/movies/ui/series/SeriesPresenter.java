/*
 * Loads and sends the data behind the series screen. Episode and detail lists come from the
 * network and are written to DBManager, and the stored copy is served when a request fails.
 * Comments go through the DataManager singleton, while the share credit and the study record are
 * posted directly. Every subscription is added to one CompositeDisposable that detachView clears,
 * and each result reaches the view only if the view is still attached.
 */
package com.zaldenix.module.movies.ui.series;

import android.util.Base64;

import com.zaldenix.configation.Constant;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.movies.data.local.db.DBManager;
import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.movies.data.model.StudyRecord;
import com.zaldenix.module.movies.data.remote.MoviesResponse;
import com.zaldenix.module.movies.data.remote.MoviesService;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

/**
 * The series page's data: episodes and texts (cached in DBManager for use offline), comments
 * through the headline comments, the share credit and the study record.
 */
public class SeriesPresenter extends BasePresenter<SeriesMvpView> {
    /**
     * Used both when fetching and when sending comments, so both sides use the same type.
     */
    private static final String COMMENT_TYPE = "series";
    private final DBManager mDBManager;
    private final MoviesService mService = ServiceCreator.createService(MoviesService.class, "http://stub.stub",
            new OkHttpClient(), GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public SeriesPresenter(DBManager dbManager) {
        mDBManager = dbManager;
    }

    @Override
    public void detachView() {
        // Calling clear instead of dispose keeps the container usable, so a presenter that is
        // attached again can still add requests. It also cancels pending requests, so none of them
        // call the view after detach.
        mDisposables.clear();
        super.detachView();
    }

    @SuppressWarnings("unchecked")
    private static <T, R> SingleTransformer<T, R> parser() {
        // The one shared transformer is cast to whatever T and R the caller names. The compiler
        // cannot check that the parsed result really is an R.
        return SingleParser.parseTransformer;
    }

    /** The network's list, kept in the cache; the cached one when the network fails. */
    private <T, A extends SingleParser<List<T>>> Single<List<T>> cached(Single<A> remote, Consumer<List<T>> save,
                                                                       Callable<List<T>> cache) {
        // The chain parses the response and saves the list on success. On any failure, including a
        // failed save, it turns to the cache.
        return remote.compose(SeriesPresenter.<A, List<T>>parser())
                .doOnSuccess(save)
                .onErrorResumeNext(error -> {
                    List<T> list = cache.call();
                    // Example: offline with five stored episodes, those five are emitted. With
                    // none stored, the original error passes on to the subscriber.
                    return list.isEmpty() ? Single.error(error) : Single.just(list);
                })
                .compose(RxUtil.applySingleIoScheduler());
    }

    public void getEpisodes(String seriesId) {
        String url = "http://apps." + CommonVars.domain + "/series/getSeriesEpisodes.jsp";
        mDisposables.add(cached(mService.getEpisodes(url, seriesId, "json"),
                list -> mDBManager.saveEpisodes(seriesId, list), () -> mDBManager.findEpisodes(seriesId))
                .subscribe(episodes -> {
                    if (isViewAttached()) {
                        getMvpView().onEpisodesLoaded(episodes);
                    }
                }, error -> {
                    Timber.e(error);
                    if (isViewAttached()) {
                        // Shown only when both the request and the cache gave nothing.
                        getMvpView().showError("获取剧集失败，请稍后再试!");
                    }
                }));
    }

    public void getDetails(EpisodeInfo info, String uid) {
        // resetDetails is called before the request with no isViewAttached check, so this method
        // needs an attached view.
        getMvpView().resetDetails();
        String url = "http://apps." + CommonVars.domain + "/series/getSeriesDetail.jsp";
        // The cache is keyed by episode id only; uid goes to the server but not into the key.
        mDisposables.add(cached(mService.getDetails(url, info.id, uid, "json"),
                list -> mDBManager.saveDetails(info.id, list), () -> mDBManager.findDetails(info.id))
                .subscribe(details -> {
                    // Failures are only logged, and the view stays as resetDetails left it.
                    if (isViewAttached()) {
                        getMvpView().onDetailsLoaded(details);
                    }
                }, Timber::e));
    }

    public void initComment(String uid, String voaId, int pageSize) {
        getMvpView().resetComments();
        // A fresh comment list always starts from page 1.
        getLatestComment(uid, voaId, pageSize);
    }

    public void getLatestComment(String uid, String voaId, int pageSize) {
        mDisposables.add(DataManager.getInstance().getComment(COMMENT_TYPE, Constant.APPName, voaId, 1, pageSize)
                .compose(RxUtil.applySingleIoScheduler())
                .doFinally(() -> {
                    // doFinally runs after success, error or disposal, so the refresh indicator is
                    // stopped in every case. getLatestComment passes true and loadMoreComments
                    // passes false.
                    if (isViewAttached()) {
                        getMvpView().finishRefreshLayout(true);
                    }
                })
                .subscribe(comments -> {
                    if (isViewAttached()) {
                        // The count passed is the size of the page received.
                        getMvpView().onLatestCommentsLoaded(comments, comments.size());
                    }
                }, Timber::e));
    }

    public void loadMoreComments(String uid, String voaId, int page, int pageSize) {
        mDisposables.add(DataManager.getInstance().getComment(COMMENT_TYPE, Constant.APPName, voaId, page, pageSize)
                .compose(RxUtil.applySingleIoScheduler())
                .doFinally(() -> {
                    if (isViewAttached()) {
                        getMvpView().finishRefreshLayout(false);
                    }
                })
                .subscribe(comments -> {
                    if (isViewAttached()) {
                        // An empty page ends paging: the toast is shown and the list is left
                        // unchanged.
                        if (comments.isEmpty()) {
                            getMvpView().showToast("没有更多评论了");
                        } else {
                            getMvpView().onMoreCommentsLoaded(comments, page);
                        }
                    }
                }, Timber::e));
    }

    /** topId is the comment answered, if any. */
    public void sendComment(String shuoshuoType, int uid, String voaId, String content, String topId) {
        // The lambda given to the scheduler helper opens the waiting dialog, and success and error
        // both close it again.
        mDisposables.add(DataManager.getInstance().sendComment(Constant.APPName, COMMENT_TYPE, uid, voaId, content, topId)
                .compose(RxUtil.applyCompletableIoSchedulerWith(disposable -> getMvpView().setWaitingDialog(true)))
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitingDialog(false);
                        getMvpView().onSendCommentSucceed();
                    }
                }, error -> {
                    Timber.e(error);
                    if (isViewAttached()) {
                        getMvpView().setWaitingDialog(false);
                        getMvpView().showToast("评论发送失败");
                    }
                }));
    }

    public void addCredit(int userId, int voaId, int srid) {
        String url = "http://api." + CommonVars.domain + "/credits/updateScore.jsp";
        // today is the device's date in the default time zone; Locale.CHINA only fixes how the
        // digits are written.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // NO_WRAP keeps a line break out of the value. The 10-character date becomes 16 Base64
        // characters: four groups of three bytes, the last one padded.
        String flag = Base64.encodeToString(today.getBytes(), Base64.NO_WRAP);
        mDisposables.add(mService.addCredit(url, srid, userId, Constant.APPID, voaId, 1, flag)
                .compose(SeriesPresenter.<MoviesResponse.AddCredit, MoviesResponse.AddCredit>parser())
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        // The view gets both the credit just added and the new total.
                        getMvpView().onAddCreditFinish(result.addCredit, result.totalCredit);
                    }
                }, Timber::e));
    }

    /** Uploads the record with the device's MAC address; the answer gives the credit earned. */
    public void uploadStudyRecord(StudyRecord record, String mac) {
        String url = "http://daxue." + CommonVars.domain + "/ecollege/updateStudyRecordNew.jsp";
        // Uses the same key spellings (BeginTime, EndFlg, TestMode) as the headline StudyRecord
        // maps for this endpoint, but leaves out wordCount, paraId and total.
        Map<String, String> stuff = new HashMap<>();
        stuff.put("uid", String.valueOf(record.uid));
        stuff.put("Lesson", record.lesson);
        stuff.put("LessonId", record.lessonId);
        stuff.put("BeginTime", record.startTime);
        stuff.put("EndFlg", record.endFlag);
        stuff.put("EndTime", record.endTime);
        stuff.put("TestMode", record.testMode);
        // day is the date of the upload, not of the record's times.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // uid is an int followed by a String, so + joins them as text. For uid 1001 the hashed
        // text is 1001, then startTime, then day. A null startTime adds the word null.
        String sign = MD5.getMD5ofStr(record.uid + record.startTime + day);
        mDisposables.add(mService.uploadStudyRecord(url, stuff, mac, Constant.APPName, sign, "android", "json")
                .compose(SeriesPresenter.<MoviesResponse.UploadStudyRecord, Integer>parser())
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(credit -> {
                    if (isViewAttached()) {
                        // The parser turns the upload response into the Integer credit shown here.
                        getMvpView().onStudyRecordUploaded(credit);
                    }
                }, Timber::e));
    }
}
