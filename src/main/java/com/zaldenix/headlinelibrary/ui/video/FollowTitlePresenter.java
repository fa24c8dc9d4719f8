/*
 * Runs the follow screen's network requests on an IO scheduler and hands the results to the
 * attached FollowTitleMvpView. Each kind of request keeps its own Disposable and disposes the
 * previous one before starting, so a newer call of the same kind cancels an older pending one.
 * Results are dropped when no view is attached, and detachView disposes the follow, video and
 * stream requests. An ad click reward leads into a balance refresh that updates the user manager.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.util.Pair;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.imooclib.data.model.StreamTypeInfo;
import com.zaldenix.headlinelibrary.data.model.UserBasicInfo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import timber.log.Timber;

public class FollowTitlePresenter extends BasePresenter<FollowTitleMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * Holds the current video request, shared by first-page loads and endless loads.
     */
    private Disposable mDisposable;
    private Disposable mFollowDisposable;
    private Disposable mStreamDisposable;
    /**
     * Holds the balance refresh started after a rewarded ad click.
     */
    private Disposable mRefreshDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mFollowDisposable, mStreamDisposable);
    }

    public void getFollowAuthor(int uid, String lan) {
        RxUtil.dispose(mFollowDisposable);
        // Authors are fetched as page 1 with up to 300 entries, and the id list is built in map
        // before the result is delivered.
        mFollowDisposable = mDataManager.getFollowAuthor(uid, 1, 300, lan)
                .map(new Function<ArrayList<FollowAuthorInfo>, Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>>>() {
                    @Override
                    public Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>> apply(ArrayList<FollowAuthorInfo> followAuthorInfos) throws Exception {
                        return Pair.create(followAuthorInfos, FollowAuthorInfo.buildFollowAuthorIds(followAuthorInfos));
                    }
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>>>() {
                    @Override
                    public void accept(Pair<ArrayList<FollowAuthorInfo>, ArrayList<String>> value) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onFollowDataLoaded(value.first, value.second);
                        }
                    }
                }, e -> Timber.e(e));
    }

    public void getVideoMiniByType(int uid, int pageNum, int pageCount, String miniType, String lan) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getVideoMiniByType(uid, pageNum, pageCount, miniType, lan)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<ArrayList<VideoMiniData>>() {
                    @Override
                    public void accept(ArrayList<VideoMiniData> videoMiniData) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipe(false);
                            // pageNum is passed back so the view knows whether to replace the list
                            // or append to it.
                            getMvpView().onDataLoaded(videoMiniData, pageNum);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()) {
                            // A failure still stops the refresh spinner.
                            getMvpView().setSwipe(false);
                        }
                    }
                });
    }

    public void getStreamType(int uid) {
        RxUtil.dispose(mStreamDisposable);
        mStreamDisposable = mDataManager.getStreamType(uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<StreamTypeInfo>() {
                    @Override
                    public void accept(StreamTypeInfo streamTypeInfo) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onStreamTypesLoaded(streamTypeInfo.getTypes());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()) {
                            // On failure a fixed default array is delivered, so the strategy
                            // manager still receives stream types.
                            getMvpView().onStreamTypesLoaded(new int[]{2, 2, 2});
                        }
                    }
                });
    }

    public void adClickReward(int uid, final int adPosition, int rewardType) {
        mDataManager.adClickReward(uid, adPosition, rewardType)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Boolean, String>>() {
                    @Override
                    public void accept(Pair<Boolean, String> pair) throws Exception {
                        if (isViewAttached()) {
                            // The message from the result is shown only while a view is attached,
                            // and the flag decides whether the balance is refreshed.
                            getMvpView().showToast(pair.second);
                        }
                        // Runs even when no view is attached, so the balance can update after the
                        // screen is gone.
                        checkRefreshUserMoney(pair.first, uid);
                    }
                }, e -> Timber.e(e));
    }

    private void checkRefreshUserMoney(boolean addMoney, final int uid) {
        if (addMoney) {
            RxUtil.dispose(mRefreshDisposable);
            mRefreshDisposable = mDataManager.getUserBasicInfo(uid)
                    .map(UserBasicInfo::getMoney)
                    .compose(RxUtil.applySingleIoScheduler())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            // The money is applied only if the signed-in user is still the one who
                            // clicked; if another user signed in meanwhile, the value is
                            // discarded.
                            if (IyuUserManager.getInstance().getUserId() == uid) {
                                IyuUserManager.getInstance().updateUserMoney(integer);
                            }
                        }
                    }, e -> Timber.e(e));
        } else {
            Timber.i("no money added for uid: %s", uid);
        }
    }

}
