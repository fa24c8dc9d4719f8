/*
 * Loads, merges and manages the recordings shown by the read-audio screen, and reports every
 * outcome to the attached ReadAudioMvpView. getData fetches the recordings and the content's
 * sentence details together, attaches each recording's sentence and order, and hands the sorted
 * list to the view. addCredit and deleteWork each send a single request, whose result becomes a
 * toast, a stored credit update or a row removal. Each operation keeps its own Disposable and
 * cancels its previous run when called again, and all three are disposed when the view detaches.
 */
package com.zaldenix.headlinelibrary.ui.content.read;

import android.text.TextUtils;
import android.util.Pair;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.headlinelibrary.ui.content.DetailLoadHelper;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

class ReadAudioPresenter extends BasePresenter<ReadAudioMvpView> {
    public void getData(int uid, String appType, String types, String tag, String id, String title) {
        // Disposing first means a repeated call cancels any load still running, so only the newest
        // result reaches the view.
        RxUtil.dispose(mDisposable);
        // zip waits for both requests and fails if either one fails, so the error consumer below
        // covers both.
        mDisposable = Single.zip(
                mDataManager.getReadAudioData(uid, appType, id, types, tag),
                mDetailHelper.getDetail(tag, id),
                (first, second) -> Pair.create(first, second))
                .map(new Function<Pair<List<ReadAudioBean>, List<HeadlineDetail>>, List<ReadAudioBean>>() {
                    @Override
                    public List<ReadAudioBean> apply(Pair<List<ReadAudioBean>, List<HeadlineDetail>> listListPair) throws Exception {
                        List<ReadAudioBean> readAudioData = listListPair.first;
                        List<HeadlineDetail> detailData = listListPair.second;
                        List<ReadAudioBean> data = new ArrayList<>();
                        if (readAudioData.size() > 0) {
                            for (int i = 0; i < readAudioData.size(); i++) {
                                ReadAudioBean bean = readAudioData.get(i);
                                // A linear search finds the detail with the same paragraph id and
                                // index, compared as strings, and the first match wins. For
                                // example, a bean matching the detail at list index 2 gets that
                                // sentence and realIndex 3, while an unmatched bean keeps whatever
                                // realIndex it had.
                                for (int j = 0; j < detailData.size(); j++) {
                                    HeadlineDetail detail = detailData.get(j);
                                    if (String.valueOf(bean.getParaid()).equals(detail.paraId) && String.valueOf(bean.getIdIndex()).equals(detail.idIndex)) {
                                        bean.setContent(detail.sentence);
                                        bean.setRealIndex(j + 1);
                                        break;
                                    }
                                }
                                // A bean with no matched sentence and no content of its own shows
                                // the page title instead.
                                if (TextUtils.isEmpty(bean.getContent())) {
                                    bean.setContent(title);
                                }
                                // Stamping the page's uid lets the adapter compare it with the
                                // logged-in user when deciding whether the row may be swiped.
                                bean.uid = uid;
                                data.add(bean);
                            }

                            // The order comes from ReadAudioBean's own comparison. An empty server
                            // list skips this and returns an empty list, which the view reports as
                            // no data.
                            Collections.sort(data);
                        }
                        return data;
                    }
                })
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialogContent(getMvpView().getContext().getString(R.string.headline_loading));
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<ReadAudioBean>>() {
                    @Override
                    public void accept(List<ReadAudioBean> dataList) throws Exception {
                        // Both callbacks hide the dialog first. If the view has already detached,
                        // the result is dropped.
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().onReadAudioDataLoaded(dataList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);

                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_loading_failed));
                        }
                    }
                });
    }

    public void addCredit(int uid, int platformSrId, int workId) {
        RxUtil.dispose(mCreditDisposable);
        // DataManager takes the work id before the platform id, so the arguments are reordered
        // here.
        mCreditDisposable = mDataManager.addCredit(uid, workId, platformSrId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Integer, Integer>>() {
                    @Override
                    public void accept(Pair<Integer, Integer> pair) throws Exception {
                        // The pair holds the credit gained first and the new total second. For a
                        // change of 5 and a total of 120, the stored credit becomes 120 and the
                        // toast shows both numbers.
                        int change = pair.first;
                        int total = pair.second;
                        Timber.i("add credit finish, change: %s, total: %s", change, total);
                        // The stored credit and the toast are updated only when credit actually
                        // increased. A failed request is only logged.
                        if (change > 0) {
                            IyuUserManager.getInstance().updateUserCredit(total);
                            if (isViewAttached()) {
                                String message = getMvpView().getContext().getString(R.string.headline_add_credit_hint, change, total);
                                getMvpView().showToast(message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                    }
                });
    }

    public void deleteWork(ReadAudioBean bean, int position) {
        RxUtil.dispose(mDeleteDisposable);
        // The bean and position captured from the click are handed back unchanged in
        // onDeleteWorkSucceed, so the adapter removes the same row that was tapped.
        mDeleteDisposable = mDataManager.deleteUserWork(bean.getId())
                .compose(RxUtil.applyCompletableIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialogContent(getMvpView().getContext().getString(R.string.headline_deleting));
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_delete_succeed));
                            getMvpView().onDeleteWorkSucceed(bean, position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);

                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_delete_failed));
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing after super.detachView cancels pending requests. Any callback already underway
        // still checks isViewAttached before touching the view.
        RxUtil.dispose(mDisposable, mCreditDisposable, mDeleteDisposable);
    }

    private final DataManager mDataManager = DataManager.getInstance();
    private final DetailLoadHelper mDetailHelper = new DetailLoadHelper();

    private Disposable mDisposable;
    private Disposable mDeleteDisposable;
    private Disposable mCreditDisposable;
}
