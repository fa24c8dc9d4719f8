/*
 * Loads test result data through DataManager and hands it to the attached TestResultMvpView. init
 * zips the rank and result requests into one TestResultHolder, and getDetail fetches every detail
 * page of a mode one after another and splits the rows into display pages. Each flow keeps its own
 * Disposable, which is disposed before the flow restarts and in detachView. Every callback checks
 * isViewAttached, shows the loading dialog when the request is subscribed and hides it on both
 * success and failure.
 */
package com.zaldenix.module.intelligence.ui;

import android.util.SparseArray;

import com.zaldenix.module.intelligence.IntelManager;
import com.zaldenix.module.intelligence.R;
import com.zaldenix.module.intelligence.data.DataManager;
import com.zaldenix.core.me.sqlite.mode.TestResultDetail;
import com.zaldenix.module.intelligence.data.remote.DaxueResponse;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import timber.log.Timber;

public class TestResultPresenter extends BasePresenter<TestResultMvpView> {
    private final DataManager mDataManager = DataManager.getInstance();
    /**
     * Handles for the summary and detail requests. mDetailDisposable is shared by getDetail and
     * getDetailLegacy, so starting either one cancels the other's pending request.
     */
    private Disposable mDisposable;
    private Disposable mDetailDisposable;

    @Override
    public void detachView() {
        // Disposes before detaching so that no callback runs against a view that is going away.
        RxUtil.dispose(mDisposable, mDetailDisposable);
        super.detachView();
    }

    /**
     * Both requests must succeed: zip emits only once it has a value from each, and an error from
     * either one goes to the error consumer, whose dialog closes the screen.
     */
    public void init(int uid) {
        RxUtil.dispose(mDisposable);
        mDisposable = Single.zip(mDataManager.getUserResultRank(uid),
                mDataManager.getTestResult(uid),
                new BiFunction<DaxueResponse.GetUserResultRank, DaxueResponse.GetTestResult, TestResultHolder>() {
                    @Override
                    public TestResultHolder apply(DaxueResponse.GetUserResultRank resultRank,
                                                  DaxueResponse.GetTestResult testResult) throws Exception {
                        // The rank fields feed the summary text, and the per-mode sums and scores
                        // 0 to 4 feed the tab totals.
                        TestResultHolder holder = new TestResultHolder();
                        holder.setRankInfo(resultRank.totalTest, resultRank.positionByTest, resultRank.totalRate, resultRank.positionByRate);
                        holder.setresultInfo(testResult.testSum_0, testResult.testSum_1, testResult.testSum_2, testResult.testSum_3, testResult.testSum_4,
                                testResult.score_0, testResult.score_1, testResult.score_2, testResult.score_3, testResult.score_4);
                        return holder;
                    }
                }).compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
            // The consumer handed to RxUtil receives the subscription's Disposable; here it is
            // used only to show the loading dialog.
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (isViewAttached()) {
                    getMvpView().setLoadingDialog(true);
                }
            }
        })).subscribe(new Consumer<TestResultHolder>() {
            @Override
            public void accept(TestResultHolder holder) throws Exception {
                if (isViewAttached()) {
                    getMvpView().setLoadingDialog(false);
                    getMvpView().onDataLoaded(holder);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Timber.e(throwable);
                if (isViewAttached()) {
                    getMvpView().setLoadingDialog(false);
                    getMvpView().showError(getMvpView().getContext().
                            getString(R.string.iyum_intel_fetch_data_failed_hint));
                }
            }
        });
    }


    // download the result page by page then combine all pages into one list.
    public void getDetail(int uid, int testMode) {
        // Disposing first means a quick tab switch drops the older mode's response, so it can't
        // overwrite the newer one.
        RxUtil.dispose(mDetailDisposable);
        // Server paging starts at page 1, and the merged list is then cut into display pages keyed
        // from 1.
        mDetailDisposable = getDetailByPage(uid, testMode, 1)
                .map(Util::splitToDisplayPage)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(true);
                        }
                    }
                })).subscribe(new Consumer<SparseArray<List<TestResultDetail>>>() {
                    @Override
                    public void accept(SparseArray<List<TestResultDetail>> detailsMap) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(false);
                            getMvpView().onTestDetailLoaded(detailsMap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Detail failures only show a toast, so the summary and tabs stay usable and
                    // another mode can be picked.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(false);
                            getMvpView().showMessage(getMvpView().getContext().
                                    getString(R.string.iyum_intel_fetch_data_failed_hint));
                        }
                    }
                });

    }

    /**
     * Fetches page startPageNumber and, while a page comes back full, recursively fetches the next
     * one and appends it. Each next request is built inside flatMap after the current page
     * arrives, so pages load one at a time and in order. With fetchResultPageSize 20 and 45 rows,
     * pages 1 and 2 return 20 each and page 3 returns 5, which ends the chain with 45 rows. When
     * the total is an exact multiple of the page size, a further request is needed before a short
     * page stops the chain.
     */
    public Single<List<TestResultDetail>> getDetailByPage(int uid, int testMode, int startPageNumber) {
        return mDataManager.getTestDetails(uid, testMode, startPageNumber, IntelManager.fetchResultPageSize)
                .flatMap(new Function<List<TestResultDetail>, SingleSource<? extends List<TestResultDetail>>>() {
                    @Override
                    public SingleSource<? extends List<TestResultDetail>> apply(List<TestResultDetail> testDetails) throws Exception {
                        if (testDetails.size() < IntelManager.fetchResultPageSize) {
                            return Single.just(testDetails);
                        }
                        return
                                Single.zip(Single.just(testDetails), getDetailByPage(uid, testMode, startPageNumber + 1), new BiFunction<List<TestResultDetail>, List<TestResultDetail>, List<TestResultDetail>>() {
                                    @Override
                                    public List<TestResultDetail> apply(List<TestResultDetail> testDetails, List<TestResultDetail> testDetails2) throws Exception {
                                        // The first page's list is extended in place and returned,
                                        // so earlier pages stay ahead of later ones.
                                        testDetails.addAll(testDetails2);
                                        return testDetails;
                                    }
                                });

                    }
                });
    }

    // Download just one page.
    public void getDetailLegacy(int uid, int testMode, int startPageNumber, int pageSize) {
        RxUtil.dispose(mDetailDisposable);
        mDetailDisposable = mDataManager.getTestDetails(uid, testMode, startPageNumber, pageSize)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(true);
                        }
                    }
                })).subscribe(new Consumer<List<TestResultDetail>>() {
                    @Override
                    public void accept(List<TestResultDetail> testDetails) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(false);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setLoadingDialog(false);
                            getMvpView().showMessage(getMvpView().getContext().
                                    getString(R.string.iyum_intel_fetch_data_failed_hint));
                        }
                    }
                });
    }


}
