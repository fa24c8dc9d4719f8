/*
 * Drives a headline list screen: each public method starts one Rx request through DataManager and
 * pushes the result to the attached TitleMvpView. The headline loaders come in pairs. A "latest"
 * call shows the swipe spinner and hands the first page to onLatestLoaded, and a "load more" call
 * appends through onMoreLoaded. Both save fetched headlines through HLDBManager before the view
 * sees them. Every list loader shares mDisposable, so starting any of them cancels whichever list
 * request was still running, while stream types and the ad reward with its follow-up balance
 * refresh use their own subscriptions.
 */
package com.zaldenix.headlinelibrary.ui.title;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.UserBasicInfo;
import com.zaldenix.headlinelibrary.ui.video.VideoMiniUtil;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.List;

import timber.log.Timber;

/**
 * Every view call is wrapped in isViewAttached, so a result that lands after detachView does
 * nothing to a view that is gone.
 */
public class TitlePresenter extends BasePresenter<TitleMvpView>{
    /**
     * Process-wide singletons; the presenter neither creates nor closes them.
     */
    private final DataManager mDataManager = DataManager.getInstance();
    private final HLDBManager mDBManager = HLDBManager.getInstance();

    /**
     * Shared by all ten list loaders, headline and video-mini alike; each loader disposes it
     * before reassigning, so at most one list request is live and a refresh cancels a pending
     * load-more and the other way round.
     */
    private Disposable mDisposable;
    /**
     * Kept apart from mDisposable so loading stream types neither cancels nor is cancelled by a
     * list request.
     */
    private Disposable mTypeDisposable;
    /**
     * Tracks only the balance refresh started by checkRefreshUserMoney; a second reward disposes
     * the earlier refresh so only the newest balance request can deliver.
     */
    private Disposable mRefreshDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mTypeDisposable);
    }

    /**
     * Reloads the first news page: page 1 with "0" as the last-time cursor. The endless argument
     * is the scroll state to restore if the request fails, since the on-subscribe step forces it
     * off.
     */
    public void getLatestNews(int id, int limit, int lesson, boolean endless){
        // Cancels any list request still in flight before this one replaces it in mDisposable.
        RxUtil.dispose(mDisposable);

        // Headlines are saved to the local database before delivery, so the store holds what the
        // view shows; an exception thrown by the save takes the error path instead of showing the
        // list.
        mDisposable = mDataManager.getNews(id, limit, 1, "0", lesson)
                .doOnSuccess(mDBManager::saveHeadlines)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    // On subscribe, show the spinner and pause endless loading while the request
                    // runs.
                    if(isViewAttached()){
                        getMvpView().setSwipe(true);
                        getMvpView().setRecyclerEndless(false);
                    }
                }))
                .subscribe(headlines -> {
                            if(isViewAttached()){
                                getMvpView().setSwipe(false);
                                // An empty first page leaves endless off, since it was cleared on
                                // subscribe, and only a toast tells the user there is nothing to
                                // show.
                                if(headlines.size() > 0) {
                                    getMvpView().setRecyclerEndless(true);
                                    getMvpView().onLatestLoaded(headlines);
                                }
                                else{
                                    getMvpView().showToast(getMvpView().getContext()
                                            .getString(R.string.headline_no_data));
                                }
                            }
                        }, throwable -> {
                            Timber.e(throwable);
                            if(isViewAttached()){
                                getMvpView().setSwipe(false);
                                // Failure restores the caller's endless state rather than forcing
                                // it on; a refresh called with endless false on an empty list
                                // stays non-scrolling.
                                getMvpView().setRecyclerEndless(endless);
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.headline_loading_failed));
                            }
                        });
    }

    /**
     * Fetches the next news page by passing the caller's lastTime cursor with page fixed at 1;
     * paging follows the cursor, so onMoreLoaded receives 1 from this method every time.
     */
    public void loadMoreNews(int id, int limit, String lastTime, int lesson){
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.getNews(id, limit, 1, lastTime, lesson)
                .doOnSuccess(mDBManager::saveHeadlines)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if(isViewAttached()) {
                        // No spinner for load-more; only endless loading is paused.
                        getMvpView().setRecyclerEndless(false);
                    }
                }))
                .subscribe(headlines -> {
                            if(isViewAttached()){
                                if(headlines.size() > 0) {
                                    getMvpView().setRecyclerEndless(true);
                                    getMvpView().onMoreLoaded(headlines, 1);
                                }
                                else{
                                    // An empty page marks the end: endless stays off from the
                                    // subscribe step and the all-loaded toast is shown.
                                    getMvpView().showToast(getMvpView().getContext()
                                            .getString(R.string.headline_all_data_load));
                                }
                            }
                        }, throwable -> {
                            Timber.e(throwable);
                            if(isViewAttached()){
                                // Unlike the empty case, a failure turns endless back on so
                                // scrolling can retry with the same cursor.
                                getMvpView().setRecyclerEndless(true);
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.headline_loading_failed));
                            }
                        });
    }

    /**
     * Same flow as getLatestNews against the video endpoint; results reach the same onLatestLoaded
     * callback and are saved through the same HLDBManager.
     */
    public void getLatestNewsVideo(int id, int limit, int lesson, boolean endless){
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.getNewsVideo(id, limit, 1, "0", lesson)
                .doOnSuccess(mDBManager::saveHeadlines)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if(isViewAttached()){
                        getMvpView().setSwipe(true);
                        getMvpView().setRecyclerEndless(false);
                    }
                }))
                .subscribe(headlines -> {
                            if(isViewAttached()){
                                getMvpView().setSwipe(false);
                                if(headlines.size() > 0) {
                                    getMvpView().setRecyclerEndless(true);
                                    getMvpView().onLatestLoaded(headlines);
                                }
                                else{
                                    getMvpView().showToast(getMvpView().getContext()
                                            .getString(R.string.headline_no_data));
                                }
                            }
                        }, throwable -> {
                            Timber.e(throwable);
                            if(isViewAttached()){
                                getMvpView().setSwipe(false);
                                getMvpView().setRecyclerEndless(endless);
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.headline_loading_failed));
                            }
                        });
    }

    /**
     * Video counterpart of loadMoreNews, paged by lastTime with page 1 passed on to onMoreLoaded.
     */
    public void loadMoreNewsVideo(int id, int limit, String lastTime, int lesson){
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.getNewsVideo(id, limit, 1, lastTime, lesson)
                .doOnSuccess(mDBManager::saveHeadlines)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if(isViewAttached()) {
                        getMvpView().setRecyclerEndless(false);
                    }
                }))
                .subscribe(headlines -> {
                            if(isViewAttached()){
                                if(headlines.size() > 0) {
                                    getMvpView().setRecyclerEndless(true);
                                    getMvpView().onMoreLoaded(headlines, 1);
                                }
                                else{
                                    getMvpView().showToast(getMvpView().getContext()
                                            .getString(R.string.headline_all_data_load));
                                }
                            }
                        }, throwable -> {
                            Timber.e(throwable);
                            if(isViewAttached()){
                                getMvpView().setRecyclerEndless(true);
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.headline_loading_failed));
                            }
                        });
    }

    /**
     * Title lists are paged by page number, not a time cursor, so the cursor argument stays "0".
     * Only the id "japanvideos" takes the overload with an extra "jp" argument; equals is called
     * on the literal, so a null id takes the other branch.
     */
    public void getLatestTitle(String id, int limit,int typeId, boolean endless){
        RxUtil.dispose(mDisposable);
            Single<List<Headline>> titleData;
            if("japanvideos".equals(id)) {
                titleData=mDataManager.getTitleData(id, "0", 1, limit,typeId, "jp");
            }else{
                titleData=mDataManager.getTitleData(id, "0", 1, limit,typeId);
            }
        mDisposable = titleData
                .doOnSuccess(mDBManager::saveHeadlines)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if(isViewAttached()){
                        getMvpView().setSwipe(true);
                        getMvpView().setRecyclerEndless(false);
                    }
                }))
                .subscribe(headlines -> {
                    if(isViewAttached()){
                        getMvpView().setSwipe(false);
                        if(headlines.size() > 0) {
                            getMvpView().setRecyclerEndless(true);
                            getMvpView().onLatestLoaded(headlines);
                        }
                        else{
                            getMvpView().showToast(getMvpView().getContext()
                                    .getString(R.string.headline_no_data));
                        }
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if(isViewAttached()){
                        getMvpView().setSwipe(false);
                        getMvpView().setRecyclerEndless(endless);
                        getMvpView().showToast(getMvpView().getContext()
                                .getString(R.string.headline_loading_failed));
                    }
                });

    }

    /**
     * Requests the given page and forwards that page number to onMoreLoaded, so page 3 yields
     * onMoreLoaded(headlines, 3); the caller picks the page and nothing here advances it.
     */
    public void loadMoreTitle(String id, int limit,int page, int typeId){
        RxUtil.dispose(mDisposable);
        Single<List<Headline>> titleData;
        if("japanvideos".equals(id)) {
            titleData=mDataManager.getTitleData(id, "0",page,limit,typeId, "jp");
        }else{
            titleData=mDataManager.getTitleData(id, "0",page,limit,typeId);
        }
        mDisposable = titleData
                .doOnSuccess(mDBManager::saveHeadlines)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if(isViewAttached()) {
                        getMvpView().setRecyclerEndless(false);
                    }
                }))
                .subscribe(headlines -> {
                    if(isViewAttached()){
                        if(headlines.size() > 0) {
                            getMvpView().setRecyclerEndless(true);
                            getMvpView().onMoreLoaded(headlines, page);
                        }
                        else{
                            getMvpView().showToast(getMvpView().getContext()
                                    .getString(R.string.headline_all_data_load));
                        }
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if(isViewAttached()){
                        getMvpView().setRecyclerEndless(true);
                        getMvpView().showToast(getMvpView().getContext()
                                .getString(R.string.headline_loading_failed));
                    }
                });
    }

    /**
     * Loads page 1 of headlines filtered by availableTypes, passed through unchanged; empty and
     * error handling match getLatestNews.
     */
    public void getLatestSong(int id, String availableTypes, int limit, boolean endless){
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.getHeadlines(id, availableTypes, 1, limit)
                .doOnSuccess(mDBManager::saveHeadlines)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if(isViewAttached()){
                        getMvpView().setSwipe(true);
                        getMvpView().setRecyclerEndless(false);
                    }
                }))
                .subscribe(headlines -> {
                            if(isViewAttached()){
                                getMvpView().setSwipe(false);
                                if(headlines.size() > 0) {
                                    getMvpView().setRecyclerEndless(true);
                                    getMvpView().onLatestLoaded(headlines);
                                }
                                else{
                                    getMvpView().showToast(getMvpView().getContext()
                                            .getString(R.string.headline_no_data));
                                }
                            }
                        }, throwable -> {
                            Timber.e(throwable);
                            if(isViewAttached()){
                                getMvpView().setSwipe(false);
                                getMvpView().setRecyclerEndless(endless);
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.headline_loading_failed));
                            }
                        });
    }

    /**
     * Page-numbered like loadMoreTitle; note that page comes before limit here, unlike the
     * argument order of getLatestSong.
     */
    public void loadMoreSong(int id, String availableTypes, int page, int limit){
        RxUtil.dispose(mDisposable);

        mDisposable = mDataManager.getHeadlines(id, availableTypes, page, limit)
                .doOnSuccess(mDBManager::saveHeadlines)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if(isViewAttached()) {
                        getMvpView().setRecyclerEndless(false);
                    }
                }))
                .subscribe(headlines -> {
                            if(isViewAttached()){
                                if(headlines.size() > 0) {
                                    getMvpView().setRecyclerEndless(true);
                                    getMvpView().onMoreLoaded(headlines, page);
                                }
                                else{
                                    getMvpView().showToast(getMvpView().getContext()
                                            .getString(R.string.headline_all_data_load));
                                }
                            }
                        }, throwable -> {
                            Timber.e(throwable);
                            if(isViewAttached()){
                                getMvpView().setRecyclerEndless(true);
                                getMvpView().showToast(getMvpView().getContext()
                                        .getString(R.string.headline_loading_failed));
                            }
                        });
    }

    /**
     * Loads the type array for the given id on its own subscription; a failure still calls
     * onStreamTypesLoaded, so an attached view gets an answer either way.
     */
    public void getStreamType(int id){
        RxUtil.dispose(mTypeDisposable);

        mTypeDisposable = mDataManager.getStreamType(id)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(streamTypeInfo -> {
                            if(isViewAttached()){
                                getMvpView().onStreamTypesLoaded(streamTypeInfo.getTypes());
                            }
                        }, throwable -> {
                            Timber.e(throwable);
                            if(isViewAttached()){
                                // fall back to the default stream type for every slot
                                getMvpView().onStreamTypesLoaded(new int[]
                                        {2, 2, 2});
                            }
                        });
    }

    /**
     * Fetches raw JSON and turns it into the list through VideoMiniUtil.filterVideo. Unlike the
     * headline loaders there is no on-subscribe step, nothing is saved locally, the spinner is
     * only switched off, and the second argument to onDataLoaded is base_type rather than a page.
     */
    public void getVideoMini(int limit , int uid , int base_type, int type, String vip){
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getVideoMini(limit , uid , base_type, type, vip)
                .map(jsonString -> VideoMiniUtil.filterVideo(jsonString))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(videoMiniDatas -> {
                    if(isViewAttached()){
                        getMvpView().setSwipe(false);
                        if(videoMiniDatas.size() != 0){
                            getMvpView().onDataLoaded(videoMiniDatas,base_type);
                        }else{
                            getMvpView().showToast(getMvpView().getContext()
                            .getString(R.string.headline_all_data_load));
                        }
                    }
                },throwable -> {
                    // Errors are only logged and the spinner cleared; no toast is shown.
                    Timber.e(throwable);
                    if(isViewAttached()){
                        getMvpView().setSwipe(false);
                    }
                });
    }
    /**
     * Receives parsed data directly and passes page as the second argument of onDataLoaded, where
     * getVideoMini passes base_type instead.
     */
    public void getVideoMiniByType(int type, int page, int limit, String uid, String vip){
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getVideoMiniByType(type,page,limit , uid ,vip)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(videoMiniDatas -> {
                    if(isViewAttached()){
                        getMvpView().setSwipe(false);
                        if(videoMiniDatas.size() != 0){
                            getMvpView().onDataLoaded(videoMiniDatas,page);
                        }else{
                            getMvpView().showToast(getMvpView().getContext()
                                    .getString(R.string.headline_all_data_load));
                        }
                    }
                },throwable -> {
                    Timber.e(throwable);
                    if(isViewAttached()){
                        getMvpView().setSwipe(false);
                    }
                });
    }
    /**
     * Reports an ad click. The reply pair carries whether money was added (first) and a message
     * shown as a toast (second). Its Disposable is not stored, so neither detachView nor later
     * calls cancel it.
     */
    public void adClickReward(int uid, int adType, int articleId){
        mDataManager.adClickReward(uid, adType, articleId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    if(isViewAttached()){
                        getMvpView().showToast(pair.second);
                    }
                    // Outside the attach check, so the balance refresh still starts after the view
                    // has detached.
                    checkRefreshUserMoney(pair.first, uid);
                }, throwable -> Timber.e(throwable));
    }

    /**
     * Only a true flag triggers a fetch of the user's basic info, reduced to its money value and
     * handed to the user manager.
     */
    private void checkRefreshUserMoney(boolean added, int uid){
        if(added){
            RxUtil.dispose(mRefreshDisposable);
            mRefreshDisposable = mDataManager.getUserBasicInfo(uid)
                    .map(UserBasicInfo::getMoney)
                    .compose(RxUtil.applySingleIoScheduler())
                    .subscribe(money -> {
                        // The signed-in user is compared at delivery time, so if uid 42 was
                        // rewarded but user 7 is current by then, the stored balance is left
                        // alone.
                        if(IyuUserManager.getInstance().getUserId() == uid){
                            IyuUserManager.getInstance().updateUserMoney(money);
                        }
                    }, throwable -> Timber.e(throwable));
        }
        else{
            // A false flag only logs; no request is made and mRefreshDisposable keeps whatever it
            // held.
            Timber.i("no money added for uid: %s", uid);
        }
    }
}
