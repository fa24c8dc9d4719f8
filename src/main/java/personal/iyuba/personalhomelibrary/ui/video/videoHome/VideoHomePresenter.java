/*
 * Loads a user's video list and follows or unfollows users for a VideoHomeMvpView, running each
 * DataManager request through RxUtil's I/O scheduler transformer. List loading and relation
 * changes each keep their own Disposable, so a new call of either kind cancels the pending request
 * of that kind first. Every success and error path checks isViewAttached before touching the view,
 * and errors are logged with Timber.
 */
package personal.iyuba.personalhomelibrary.ui.video.videoHome;

import android.util.Pair;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.VideoData;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class VideoHomePresenter extends BasePresenter<VideoHomeMvpView>{
    /**
     * Taken once from the DataManager singleton; every request in this presenter goes through it.
     */
    private final DataManager mDataManager;
    private Disposable mDisposable;
    /**
     * Shared by follow and unFollow, so starting either one cancels a relation request still
     * pending from the other.
     */
    private Disposable mRelationDisposable;
    public VideoHomePresenter(){
        mDataManager=DataManager.getInstance();
    }

    /**
     * Cancels only the pending list load before detaching; results that still arrive later are
     * dropped by the isViewAttached checks.
     */
    @Override
    public void detachView() {
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    /**
     * userId is the owner of the list being shown, while the logged-in user's id is passed
     * alongside it as the first argument. Calling again, for example for page 2 while page 1 is
     * still loading, disposes the earlier request so only the latest page reaches the view.
     */
    public void getList(int userId,String vipStatus,int page,int pageSize)
    {
        RxUtil.dispose(mDisposable);
        mDisposable=mDataManager.getVideoList(IyuUserManager.getInstance().getUserId(),userId,vipStatus,page,pageSize)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<VideoData>>() {
                    @Override
                    public void accept(List<VideoData> list) throws Exception {
                        if (isViewAttached()){
                            // The refresh indicator is cleared on both success and failure, so it
                            // never stays spinning.
                            getMvpView().setSwipeRefreshing(false);
                            // An empty page is taken as the end of the list, so the view gets a
                            // message instead of an empty list.
                            if (list.size()>0){
                                getMvpView().getVideoList(list);
                            }else {
                                getMvpView().showMessage("已加载全部");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()){
                            getMvpView().setSwipeRefreshing(false);
                            getMvpView().showMessage("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

    public void follow(int userId,int followedUserId){
        RxUtil.dispose(mRelationDisposable);
        mRelationDisposable=mDataManager.follow(userId,followedUserId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Pair<Boolean, Integer>>() {
                    @Override
                    public void accept(Pair<Boolean, Integer> booleanIntegerPair) throws Exception {
                        if (isViewAttached()){
                            // A true first value gets only a message; otherwise the view also
                            // receives onFollowSuccess with the pair's Integer and both user ids.
                            if (booleanIntegerPair.first) {
                                getMvpView().showMessage(R.string.social_attentioned_personal);
                            } else {
                                getMvpView().showMessage(R.string.personal_follow_succeed);
                                getMvpView().onFollowSuccess(booleanIntegerPair.second, userId, followedUserId);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage(R.string.social_failed_attention_personal);
                        }
                    }
                });
    }

    public void unFollow(final int userId, final int followedUserId) {
        RxUtil.dispose(mRelationDisposable);
        mRelationDisposable = mDataManager.unfollow(userId, followedUserId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if (isViewAttached()) {
                            // A false result is handled like an error: only the failure message is
                            // shown and onUnFollowSuccess is not called.
                            if (result) {
                                getMvpView().showMessage(R.string.social_success_cancel_attention_personal);
                                getMvpView().onUnFollowSuccess(userId, followedUserId);
                            } else {
                                getMvpView().showMessage(R.string.social_failed_cancel_attention_personal);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage(R.string.social_failed_cancel_attention_personal);
                        }
                    }
                });
    }
}
