/*
 * Presenter for the headline content screen. Each public method starts an RxJava request through
 * DataManager, or for study progress works directly on HLDBManager, and each callback checks
 * isViewAttached before passing the result or a localized error toast to the ContentMvpView.
 * Requests are grouped by Disposable fields, and a new request disposes whatever is still pending
 * in its own group, so repeated taps keep only the latest call. Detail loading goes through
 * DetailLoadHelper, which prefers stored rows over the network. The PDF methods form a chain of
 * credit check, credit deduction and URL lookup, and all three share mPDFDisposable.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.UserBasicInfo;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.headlinelibrary.event.HeadlineStudiedEvent;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

class ContentPresenter<T extends ContentMvpView> extends BasePresenter<T> {
    protected final DataManager mDataManager;
    protected final HLDBManager mHLDBManager;
    /**
     * Shared by addCredit and getBannerAdInfo, so starting either one disposes the other's pending
     * request.
     */
    protected Disposable mDisposable;
    @Nullable
    protected Disposable mDetailDisposable;
    @Nullable
    protected Disposable mUploadDisposable;
    @Nullable
    protected Disposable mPDFDisposable;
    @Nullable
    protected Disposable mWordDisposable;
    @Nullable
    protected Disposable mRefreshDisposable;

    protected final DetailLoadHelper mDetailHelper;

    public ContentPresenter() {
        mDataManager = DataManager.getInstance();
        mHLDBManager = HLDBManager.getInstance();
        mDetailHelper = new DetailLoadHelper();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Only these four fields are disposed here. Word and money-refresh requests may still
        // finish after detach: the word callbacks check isViewAttached, and the refresh only
        // touches IyuUserManager.
        RxUtil.dispose(mDisposable, mDetailDisposable, mUploadDisposable, mPDFDisposable);
    }

    /**
     * The DataManager call takes uid and credit first and type last, unlike this method's
     * parameter order. The returned pair goes to onAddCreditFinish unchanged, and errors are only
     * logged.
     */
    public void addCredit(int type, int uid, int credit) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.addCredit(uid, credit, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    if (isViewAttached()) {
                        getMvpView().onAddCreditFinish(pair.first, pair.second);
                    }
                }, Timber::e);
    }

    // region detail

    public void getHeadlineDetail(String type, String id) {
        RxUtil.dispose(mDetailDisposable);
        // The wait dialog is shown when the subscription starts, so both the success path and the
        // error path must hide it again.
        mDetailDisposable = mDetailHelper.getDetail(type, id)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(true);
                    }
                }))
                .subscribe(details -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().onDetailsLoaded(details);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_loading_failed));
                    }
                });
    }

    // endregion

    // region banner ad

    public void getBannerAdInfo(int appId) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getBannerAdInfo(appId)
                .map(info -> {
                    // Prefixes the relative picUrl with a static-file host built from
                    // CommonVars.domain and a dev path. The object is changed in place before it
                    // reaches the view.
                    info.picUrl = "http://static3." + CommonVars.domain + "/dev/" + info.picUrl;
                    return info;
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(info -> {
                    if (isViewAttached()) {
                        getMvpView().onBannerAdInfoLoaded(info);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().onLoadBannerFailed();
                    }
                });
    }

    // endregion

    // region upload study record

    public void saveStudyRecord(StudyRecord record) {
        // Runs synchronously on the caller's thread against the database. Progress is paraId + 1
        // and is stored only when it exceeds the saved count, so moving back never lowers the
        // record. Example: total 5 and paraId 4 give curProgress 5 and ifFinish 1; with 3 stored,
        // the record is saved as finished and a HeadlineStudiedEvent is posted.
        int ifFinish = 0;
        int dbCount = mHLDBManager.findRecordListen(String.valueOf(record.uid), record.lessonId, record.lesson);
        if (record.paraId + 1 == record.total) {
            ifFinish = 1;
        }
        int curProgress;
        if (record.paraId < record.total) {
            curProgress = record.paraId + 1;
        } else {
            // A paraId at or past total yields 0, which is not saved unless the stored count is
            // negative.
            curProgress = 0;
        }
        if (dbCount < curProgress) {
            Timber.i("进度保存" + curProgress + "总数" + record.total + "数据库" + dbCount);
            mHLDBManager.saveRecord(String.valueOf(record.uid), record.lessonId, record.lesson, curProgress, record.total, ifFinish == 1);
            EventBus.getDefault().post(new HeadlineStudiedEvent(record.lessonId));
        }
    }

    // endregion

    // region pdf

    public void getPDFInfo(Headline headline, int type) {
        RxUtil.dispose(mPDFDisposable);
        // The type argument is passed to DataManager.getPDF beside the headline's own type and id.
        // The resulting URL reaches the view together with the headline.
        mPDFDisposable = mDataManager.getPDF(headline.type, headline.id, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(url -> {
                    if (isViewAttached()) {
                        getMvpView().onPDFPathLoaded(headline, url);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_get_pdf_failed));
                    }
                });
    }

    public void checkUserCreditThenGetPDFInfo(int uid, Headline headline, int pdfType) {
        RxUtil.dispose(mPDFDisposable);
        mPDFDisposable = mDataManager.getUserBasicInfo(uid)
                .map(info -> info.credit)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(credit -> {
                    if (isViewAttached()) {
                        // A credit equal to pdfCredit passes; only a strictly smaller balance
                        // shows the not-enough toast. What follows a pass is left to the view's
                        // onCheckCreditThenGetPDFPassed.
                        if (credit < IHeadlineManager.pdfCredit) {
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_credit_not_enough));
                        } else {
                            getMvpView().onCheckCreditThenGetPDFPassed(uid, headline, pdfType);
                        }
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_server_buzy));
                    }
                });
    }

    public void deductCreditThenGetPDF(int uid, Headline headline, int pdfType) {
        RxUtil.dispose(mPDFDisposable);
        // Integer.parseInt runs before subscribe. A non-numeric headline id therefore throws
        // NumberFormatException out of this method rather than reaching the error callback, after
        // the previous PDF request was already disposed.
        mPDFDisposable = mDataManager.deductCredit(uid, Integer.parseInt(headline.id))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().onDeductCreditFinished(headline, pdfType, result.first, result.second);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_deduct_credit_failed));
                    }
                });
    }

    // endregion

    // region word

    public void getWord(String text) {
        RxUtil.dispose(mWordDisposable);
        mWordDisposable = mDataManager.getWord(text)
                .map(word -> {
                    // A missing word or an empty definition is treated as a failure. It takes the
                    // error branch, which shows the no-definition toast and hides the word card,
                    // just as a network error does.
                    if (word == null || TextUtils.isEmpty(word.def)){
                        throw new Exception("word definition not found");
                    } else {
                        return word;
                    }
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(word -> {
                    if (isViewAttached()) {
                        getMvpView().onWordFound(word);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_word_no_definition));
                        getMvpView().hideWordCard();
                    }
                });
    }

    public void addWordToCollection(String text, int uid) {
        List<String> words = new ArrayList<>();
        words.add(text);
        // The subscription is not kept in a field, so neither detachView nor a later call cancels
        // it; the callbacks rely on isViewAttached alone. Both success and failure hide the word
        // card.
        mDataManager.insertWords(uid, words)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_word_add_success));
                        getMvpView().hideWordCard();
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_word_add_failed));
                        getMvpView().hideWordCard();
                    }
                });
    }

    // endregion

    public void adClickReward(int uid, int type, int appId) {
        // pair.first tells whether money was added and pair.second is the message shown as a
        // toast. The money refresh runs even when the view has detached, since it updates
        // IyuUserManager rather than the view.
        mDataManager.adClickReward(uid, type, appId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    if (isViewAttached()) {
                        getMvpView().showToast(pair.second);
                    }
                    checkRefreshUserMoney(pair.first, uid);
                }, e -> Timber.e(e));
    }

    /**
     * Only when money was added does this refetch the user's basic info and keep its money figure.
     * A newer refresh disposes any older one still pending.
     */
    private void checkRefreshUserMoney(boolean added, int uid) {
        if (added) {
            RxUtil.dispose(mRefreshDisposable);
            mRefreshDisposable = mDataManager.getUserBasicInfo(uid)
                    .map(UserBasicInfo::getMoney)
                    .compose(RxUtil.applySingleIoScheduler())
                    .subscribe(money -> {
                        // The money is applied only if the logged-in user is still uid, so a
                        // result arriving after an account switch does not overwrite another
                        // user's balance.
                        if (IyuUserManager.getInstance().getUserId() == uid) {
                            IyuUserManager.getInstance().updateUserMoney(money);
                        }
                    }, e -> Timber.e(e));
        } else {
            Timber.i("no money added for uid: %s", uid);
        }
    }
}
