/*
 * Loads and updates the data behind one course pack screen, then hands the results to the attached
 * view. Each public method starts an RxJava chain. Most of them first dispose the previous chain
 * of the same kind, so only the latest request of that kind can deliver a result. Every callback
 * checks isViewAttached before it touches the view. Course pack info and buy records are also kept
 * in IMoocDBManager: pack info is a fallback when the network fails, and buy records are read
 * locally first.
 */
package com.zaldenix.imooclib.ui.content;

import android.text.TextUtils;
import android.util.Pair;

import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.CoursePackInfo;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.GsonUtils;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ContentPresenter extends BasePresenter<ContentMvpView> {
    /**
     * Shared singleton for remote calls. The database manager is injected, so cached JSON and buy
     * records go through the caller's instance.
     */
    private final DataManager mDataManager;
    private final IMoocDBManager mDBManager;
    /**
     * One Disposable per request kind. Each method disposes its own before reassigning, so a
     * repeated call cancels only the earlier call of that same kind.
     */
    private Disposable mCountsDisposable;
    private Disposable mDisposable;
    private Disposable mPurchaseDisposable;
    private Disposable mIncreaseDisposable;

    public ContentPresenter(IMoocDBManager dbManager) {
        mDataManager = DataManager.getInstance();
        mDBManager = dbManager;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels the stored chains so that no pending callback from them outlives the view.
        RxUtil.dispose(mCountsDisposable, mDisposable, mPurchaseDisposable, mIncreaseDisposable);
    }

    /**
     * The two values of the loaded pair reach the view in order, response.first and then
     * response.second.
     */
    public void getStarCount(int packId) {
        RxUtil.dispose(mCountsDisposable);
        mCountsDisposable = mDataManager.getCourseCounts(packId)
            .compose(RxUtil.applySingleIoScheduler())
            .subscribe(new Consumer<Pair<Integer, Integer>>() {
                @Override
                public void accept(Pair<Integer, Integer> response) throws Exception {
                    if (isViewAttached()) {
                        getMvpView().onStarCountsLoaded(response.first, response.second);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        // Any failure still gives the view a result, the fixed pair (1, 0),
                        // instead of an error message.
                        getMvpView().onStarCountsLoaded(1, 0);
                    }
                }
            });
    }

    /**
     * Success and failure are only logged; the view is never told either way.
     */
    public void increaseReadCount(int packId) {
        RxUtil.dispose(mIncreaseDisposable);
        mIncreaseDisposable = mDataManager.increaseReadCount(packId)
            .compose(RxUtil.applyCompletableIoScheduler())
            .subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    Timber.i("increase read count succeed");
                }
            }, throwable -> {
                Timber.e(throwable);
            });
    }

    /**
     * Reads the JSON that getCoursePackInfo stored. A missing or empty entry becomes an error, so
     * a chain that falls back here still fails when nothing was ever cached. The body runs on each
     * subscription, not when this method is called.
     */
    private Single<CoursePackInfo> getLocalCoursePackInfo(final int packId) {
        return Single.create(new SingleOnSubscribe<CoursePackInfo>() {
            @Override
            public void subscribe(SingleEmitter<CoursePackInfo> emitter) throws Exception {
                String json = mDBManager.findPackInfo(packId);
                Timber.i("packId: %s info: %s", packId, json);
                if (TextUtils.isEmpty(json)) {
                    emitter.onError(new Throwable("local info not exists"));
                } else {
                    CoursePackInfo info = GsonUtils.toObject(json, CoursePackInfo.class);
                    emitter.onSuccess(info);
                }
            }
        });
    }

    /**
     * Network first, then cache. A remote result is serialized and stored before it is delivered,
     * and any remote error switches to getLocalCoursePackInfo. When increase is true, the read
     * count is bumped once the outcome is known.
     */
    public void getCoursePackInfo(final int packId, final boolean increase) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getCoursePackInfo(packId)
            .doOnSuccess(new Consumer<CoursePackInfo>() {
                @Override
                public void accept(CoursePackInfo info) throws Exception {
                    String json = GsonUtils.toJson(info);
                    // Storing the fresh copy lets a later offline call be served from the
                    // database.
                    mDBManager.insertPackInfo(packId, json);
                }
            })
            .onErrorResumeNext(getLocalCoursePackInfo(packId))
            .doOnEvent(new BiConsumer<CoursePackInfo, Throwable>() {
                @Override
                public void accept(CoursePackInfo info, Throwable throwable) throws Exception {
                    if (increase) {
                        increaseReadCount(packId);
                    }
                }
            })
            .compose(RxUtil.applySingleIoScheduler())
            .subscribe(new Consumer<CoursePackInfo>() {
                @Override
                public void accept(CoursePackInfo info) throws Exception {
                    if (isViewAttached()) {
                        getMvpView().onCoursePackInfoLoaded(packId, info);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        // Reached only when both the remote and the local source failed.
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.imooc_load_failed));
                    }
                }
            });
    }

    /**
     * Returns whatever the database holds for this user and pack. getCoursePurchaseInfo treats an
     * empty list as a cache miss.
     */
    private Single<List<BuyRecord>> getLocalPurchaseInfo(final String userId, final int packId) {
        return Single.create(new SingleOnSubscribe<List<BuyRecord>>() {
            @Override
            public void subscribe(SingleEmitter<List<BuyRecord>> emitter) throws Exception {
                emitter.onSuccess(mDBManager.findBuyRecords(userId, packId));
            }
        });
    }

    /**
     * Remote errors become an empty list, so network failures never surface here. That list, empty
     * or not, is then written to the database under userId.
     */
    private Single<List<BuyRecord>> getRemotePurchaseInfo(final String userId, final int packId) {
        return mDataManager.getCoursePurchaseInfo(userId, packId)
            .onErrorResumeNext(new Function<Throwable, Single<? extends List<BuyRecord>>>() {
                @Override
                public Single<? extends List<BuyRecord>> apply(Throwable throwable) throws Exception {
                    return Single.just(new ArrayList<BuyRecord>());
                }
            })
            .doOnSuccess(new Consumer<List<BuyRecord>>() {
                @Override
                public void accept(List<BuyRecord> buyRecords) throws Exception {
                    mDBManager.insert(buyRecords, userId);
                }
            });
    }

    /**
     * Cache first: local records are used when at least one exists, otherwise the remote list is
     * fetched. Example: an empty local list plus a failed request give the view an empty list, not
     * an error.
     */
    public void getCoursePurchaseInfo(final String userId, final int packId) {
        RxUtil.dispose(mPurchaseDisposable);
        mPurchaseDisposable = getLocalPurchaseInfo(userId, packId)
            .flatMap(new Function<List<BuyRecord>, Single<List<BuyRecord>>>() {
                @Override
                public Single<List<BuyRecord>> apply(List<BuyRecord> buyRecords) throws Exception {
                    if (buyRecords.size() > 0) {
                        Timber.i("use local buy records");
                        return Single.just(buyRecords);
                    } else {
                        Timber.i("use remote buy records");
                        return getRemotePurchaseInfo(userId, packId);
                    }
                }
            })
            .compose(RxUtil.applySingleIoScheduler())
            .subscribe(new Consumer<List<BuyRecord>>() {
                @Override
                public void accept(List<BuyRecord> buyRecords) throws Exception {
                    if (isViewAttached()) {
                        getMvpView().onBuyRecordsLoaded(buyRecords);
                    }
                }
            }, throwable -> {
                // Failures are only logged; the view gets no callback.
                Timber.e(throwable);
            });
    }

    /**
     * The response pairs a success flag with two messages. Success shows the second message and
     * failure shows the first, while a transport error shows a generic toast instead.
     */
    public void purchaseCourse(int packId, String userId, int price) {
        mDataManager.purchaseCourse(packId, userId, price)
            .compose(RxUtil.applySingleIoScheduler())
            .subscribe(new Consumer<Pair<Boolean, Pair<String, String>>>() {
                @Override
                public void accept(Pair<Boolean, Pair<String, String>> response) throws Exception {
                    if (!isViewAttached()) {
                        return;
                    }

                    boolean success = response.first;
                    String message1 = response.second.first;
                    String message2 = response.second.second;

                    if (success) {
                        getMvpView().onPurchaseSucceed(message2);
                    } else {
                        getMvpView().onPurchaseFail(message1);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.imooc_purchase_error));
                    }
                }
            });
    }
}
