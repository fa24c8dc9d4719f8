/*
 * Loads the subtitle lines for one title, preferring rows already stored through mDBManager and
 * falling back to mDataManager, whose results are saved back so the next request for the same
 * title is served locally. getSubtitle chains the local lookup, the conditional remote fetch and
 * the conversion into Subtitle objects. It then reports either onSubtitleLoaded or
 * onSubtitleLoadFail to the attached view. Each new getSubtitle call cancels the previous one
 * through mSubtitleDisposable.
 */
package com.zaldenix.imooclib.ui.av;

import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class VideoPresenter extends BaseAVPresenter<VideoMvpView> {
    private Disposable mSubtitleDisposable;

    /**
     * Wrapped in Single.create so the database query runs only when the chain is subscribed, not
     * when this method is called; the title id is looked up as its decimal string.
     */
    private Single<List<MbText>> getLocalMbText(int titleId) {
        return Single.create(new SingleOnSubscribe<List<MbText>>() {
            @Override
            public void subscribe(SingleEmitter<List<MbText>> emitter) throws Exception {
                emitter.onSuccess(mDBManager.findMbTextByTitleId(String.valueOf(titleId)));
            }
        });
    }

    private Single<List<MbText>> getRemoteMbText(int packId, int titleId) {
        // doOnSuccess stores the fetched list before it reaches the mapper, so a later getSubtitle
        // call for this title can take the local branch.
        return mDataManager.getMbTexts(packId, titleId).doOnSuccess(new Consumer<List<MbText>>() {
            @Override
            public void accept(List<MbText> list) throws Exception {
                mDBManager.saveMbText(list);
            }
        });
    }

    public void getSubtitle(int packId, int titleId) {
        RxUtil.dispose(mSubtitleDisposable);
        mSubtitleDisposable = getLocalMbText(titleId)
                .flatMap(new Function<List<MbText>, Single<List<MbText>>>() {
                    @Override
                    public Single<List<MbText>> apply(List<MbText> list) throws Exception {
                        // A non-empty local list is used as is; an empty one triggers the network
                        // fetch.
                        if (list.size() > 0) {
                            return Single.just(list);
                        }
                        return getRemoteMbText(packId, titleId);
                    }
                }).map(new Function<List<MbText>, List<Subtitle>>() {
                    @Override
                    public List<Subtitle> apply(List<MbText> list) throws Exception {
                        List<Subtitle> subtitles = new ArrayList<>(list.size());
                        Subtitle subtitle;
                        for (MbText mbText : list) {
                            subtitle = new Subtitle();
                            subtitle.content = mbText.text;
                            // Seconds become milliseconds, so a line at 12 starts at 12000.
                            subtitle.startTime = mbText.seconds * 1000;
                            subtitles.add(subtitle);
                        }
                        return subtitles;
                    }
                }).compose(RxUtil.<List<Subtitle>>applySingleIoScheduler())
                .subscribe(new Consumer<List<Subtitle>>() {
                    @Override
                    public void accept(List<Subtitle> subtitles) throws Exception {
                        if (isViewAttached()) {
                            // An empty result, where the local and remote lists were both empty,
                            // is reported as a failure just like an error.
                            if (subtitles.size() > 0) {
                                getMvpView().onSubtitleLoaded(subtitles);
                            } else {
                                getMvpView().onSubtitleLoadFail();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().onSubtitleLoadFail();
                        }
                    }
                });
    }
}
