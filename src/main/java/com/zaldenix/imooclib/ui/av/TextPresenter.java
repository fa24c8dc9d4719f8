/*
 * Turns the MbText paragraphs of one title into Subtitles for the view. getSubtitle reads the
 * local store and falls back to remote only when it finds nothing; refreshSubtitle always goes to
 * remote. Both share mSubtitleDisposable, so starting either one cancels any load still running,
 * and detachView cancels it too.
 */
package com.zaldenix.imooclib.ui.av;

import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Paragraphs of a text course: stored ones first, else from the network (and then stored); a
 * refresh always asks the network.
 */
public class TextPresenter extends BaseAVPresenter<TextMvpView> {
    /**
     * Holds whichever load ran last; disposing it before a new load drops stale results.
     */
    private Disposable mSubtitleDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mSubtitleDisposable);
    }

    private Single<List<Subtitle>> remote(int packId, int titleId) {
        // doOnSuccess saves the raw MbText list before mapping, so a later getSubtitle finds it
        // locally; a save that throws turns the whole load into an error.
        return mDataManager.getMbTexts(packId, titleId).doOnSuccess(mDBManager::saveMbText).map(TextPresenter::toSubtitles);
    }

    static List<Subtitle> toSubtitles(List<MbText> list) {
        List<Subtitle> subtitles = new ArrayList<>(list.size());
        for (MbText mbText : list) {
            Subtitle subtitle = new Subtitle();
            subtitle.content = mbText.text;
            // Converts seconds to milliseconds as a long, e.g. 12 becomes 12000, matching the
            // millis that syncProgress compares against.
            subtitle.startTime = mbText.seconds * 1000L;
            subtitles.add(subtitle);
        }
        return subtitles;
    }

    public void getSubtitle(int packId, int titleId) {
        RxUtil.dispose(mSubtitleDisposable);
        // The DB lookup takes titleId as a string; packId is used only on the network path.
        mSubtitleDisposable = Single.fromCallable(() -> mDBManager.findMbTextByTitleId(String.valueOf(titleId)))
                .flatMap(list -> list.size() > 0 ? Single.just(toSubtitles(list)) : remote(packId, titleId))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(subtitles -> {
                    // Drops the result if the view detached in the meantime.
                    if (!isViewAttached()) return;
                    // An empty list counts as a failure for the view.
                    if (subtitles.size() > 0) getMvpView().onSubtitleLoaded(subtitles);
                    else getMvpView().onSubtitleLoadFail();
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) getMvpView().onSubtitleLoadFail();
                });
    }

    public void refreshSubtitle(int packId, int titleId) {
        RxUtil.dispose(mSubtitleDisposable);
        mSubtitleDisposable = remote(packId, titleId)
                .compose(RxUtil.applySingleIoSchedulerWith(d -> {
                    // The first callback receives the Disposable and turns refresh off; the
                    // second, an Action, turns it back on.
                    if (isViewAttached()) getMvpView().setRefreshEnable(false);
                }, () -> {
                    if (isViewAttached()) getMvpView().setRefreshEnable(true);
                }))
                .subscribe(subtitles -> {
                    if (!isViewAttached()) return;
                    if (subtitles.size() > 0) getMvpView().onSubtitleRefreshSucceed(subtitles);
                    else getMvpView().onSubtitleRefreshFail();
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) getMvpView().onSubtitleRefreshFail();
                });
    }
}
