/*
 * Loads the slide texts (MbText lists) for one title and hands them to a PPTMvpView. getPPTImages
 * reads the local database first and goes to the remote source only when no rows are stored, while
 * refreshPPTImages always asks the remote source. Both paths write remote results to the database.
 * Both share one Disposable, so starting either load cancels the other, and detachView cancels
 * whatever is still running. The refresh control is disabled when a load subscribes, and view
 * callbacks run only while a view is attached.
 */
package com.zaldenix.imooclib.ui.av;

import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import timber.log.Timber;

public class PPTPresenter extends BaseAVPresenter<PPTMvpView> {
    /**
     * Holds the single load in flight; each getPPTImages or refreshPPTImages call disposes it
     * before replacing it.
     */
    private Disposable mPPTDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mPPTDisposable);
    }

    /**
     * Wraps the synchronous database lookup so it runs on subscription, on whatever scheduler the
     * caller applies; the title id is looked up as a string. Nothing is emitted if the subscriber
     * has already disposed.
     */
    private Single<List<MbText>> getLocalPPT(int titleId) {
        return Single.create(new SingleOnSubscribe<List<MbText>>() {
            @Override
            public void subscribe(SingleEmitter<List<MbText>> emitter) throws Exception {
                if (!emitter.isDisposed())
                    emitter.onSuccess(mDBManager.findMbTextByTitleId(String.valueOf(titleId)));
            }
        });
    }

    /**
     * Each successful remote fetch is written to the database before it reaches the subscriber, so
     * a later getPPTImages finds it locally.
     */
    private Single<List<MbText>> getRemotePPT(int packId, int titleId) {
        return mDataManager.getMbTexts(packId, titleId)
                .doOnSuccess(mDBManager::saveMbText);
    }

    public void refreshPPTImages(int packId, int titleId) {
        RxUtil.dispose(mPPTDisposable);
        mPPTDisposable = getRemotePPT(packId, titleId)
                .compose(RxUtil.<List<MbText>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) getMvpView().setRefreshEnable(false);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) getMvpView().setRefreshEnable(true);
                    }
                }))
                .subscribe(new Consumer<List<MbText>>() {
                    @Override
                    public void accept(List<MbText> list) throws Exception {
                        if (isViewAttached()) {
                            // An empty remote list is reported as a failed refresh, not as a
                            // success with nothing to show.
                            if (list.size() > 0)
                                getMvpView().onPPTRefreshedSucceed(list);
                            else
                                getMvpView().onPPTRefreshFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) getMvpView().onPPTRefreshFailed();
                    }
                });
    }

    public void getPPTImages(final int packId, final int titleId) {
        RxUtil.dispose(mPPTDisposable);
        mPPTDisposable = getLocalPPT(titleId).flatMap(new Function<List<MbText>, Single<List<MbText>>>() {
            @Override
            public Single<List<MbText>> apply(List<MbText> list) throws Exception {
                if (list.size() > 0) {
                    Timber.i("use local ppt data");
                    return Single.just(list);
                } else {
                    Timber.i("use remote ppt data");
                    return getRemotePPT(packId, titleId);
                }
            }
        }).compose(RxUtil.<List<MbText>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (isViewAttached()) getMvpView().setRefreshEnable(false);
            }
        })).subscribe(new Consumer<List<MbText>>() {
            @Override
            public void accept(List<MbText> list) throws Exception {
                if (isViewAttached()) {
                    // Refresh is re-enabled only after a non-empty load; after an empty result or
                    // an error it stays disabled from the subscribe step.
                    if (list.size() > 0) {
                        getMvpView().onPPTImagesLoaded(list);
                        getMvpView().setRefreshEnable(true);
                    } else
                        getMvpView().onPPTLoadFail();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Timber.e(throwable);
                if (isViewAttached()) getMvpView().onPPTLoadFail();
            }
        });
    }
}
