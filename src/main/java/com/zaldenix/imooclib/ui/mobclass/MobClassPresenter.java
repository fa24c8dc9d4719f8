/*
 * Loads the data for a course list screen and pushes it to a MobClassMvpView, using RxJava Singles
 * that try the network first and fall back to the local database or built-in data. Network results
 * are written to the database, so a later failure can serve them from there. Each public entry
 * point except adClickReward disposes its previous subscription, stored in a field, before
 * starting a new one, and detachView disposes all four fields. Every callback also checks that the
 * view is still attached. getLatestData and loadMore share one disposable, so starting either
 * cancels a pending run of the other.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.util.Pair;

import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.imooclib.data.model.StreamTypeInfo;
import com.zaldenix.imooclib.data.model.UserBasicInfo;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MobClassPresenter extends BasePresenter<MobClassMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();

    private final IMoocDBManager mDBManager = IMoocDBManager.getInstance();

    private Disposable mDisposable;
    private Disposable mTypeDisposable;

    /**
     * Holds the balance refresh started by checkRefreshUserMoney, so a second reward with a
     * changed balance cancels a refresh still in flight.
     */
    private Disposable mRefreshDisposable;
    private Disposable mStreamDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mTypeDisposable, mRefreshDisposable, mStreamDisposable);
    }


    /**
     * Built-in slides used when the database holds none for the owner; the list is created anew on
     * each subscription, so callers never share it.
     */
    private Single<List<SlideShowDataBean>> loadDefaultSlides() {
        return Single.create(emitter -> {
            List<SlideShowDataBean> data = new ArrayList<>(3);
            data.add(new SlideShowDataBean(26, "8600", "托福听力",
                    "upload/1430274693593.png", "7", "听得好才能记得好"));
            data.add(new SlideShowDataBean(803, "0", "雅思听力导学", "upload/1459324400736.png", "61", "雅思听力导学"));
            data.add(new SlideShowDataBean(804, "0", "N1语法", "upload/1459417381077.png", "61", "雅思口语入门"));
            emitter.onSuccess(data);
        });
    }

    /**
     * Reads the owner's stored slides at subscribe time; an empty result switches to
     * loadDefaultSlides, so the banner gets the three built-in slides when nothing is stored.
     */
    private Single<List<SlideShowDataBean>> loadLocalSlides(int ownerId) {
        return Single.create((SingleOnSubscribe<List<SlideShowDataBean>>) emitter ->
                emitter.onSuccess(mDBManager.findSlidesByOwnerId(ownerId)))
                .flatMap(new Function<List<SlideShowDataBean>, SingleSource<List<SlideShowDataBean>>>() {
                    @Override
                    public SingleSource<List<SlideShowDataBean>> apply(List<SlideShowDataBean> slides) throws Exception {
                        if (slides.size() > 0) {
                            return Single.just(slides);
                        } else {
                            return loadDefaultSlides();
                        }
                    }
                });
    }

    /**
     * Remote slides for the given mec value are saved before being emitted; any error, including
     * one thrown while saving, switches to the stored slides or the defaults.
     */
    private Single<List<SlideShowDataBean>> loadBanner(int ownerId, String mec) {
        return mDataManager.getSlide(mec)
                .doOnSuccess(mDBManager::saveSlides)
                .onErrorResumeNext(loadLocalSlides(ownerId));
    }

    /**
     * The second value true marks the data as coming from the database. An ownerId of zero or
     * below reads every stored course pack, otherwise only that owner's packs; an empty list is
     * still emitted as success.
     */
    private Single<Pair<List<CoursePackDataBean>, Boolean>> getLocalCourse(int ownerId) {
        return Single.create(emitter -> {
            ArrayList<CoursePackDataBean> data;
            if (ownerId <= 0) {
                data = mDBManager.findAllCoursePack();
            } else {
                data = mDBManager.findDataByOwnerId(ownerId);
            }
            emitter.onSuccess(new Pair<>(data, true));
        });
    }

    /**
     * Fetches one page of course packs and inserts them into the database before emitting them, so
     * the local fallbacks can later serve these pages.
     */
    private Single<List<CoursePackDataBean>> getRemoteCourse(int type, int page, int pageSize, int order) {
        return mDataManager.getCoursePacks(type, "1", page, pageSize, order).doOnSuccess(mDBManager::insertCoursePacks);
    }

    /**
     * Always requests page 1 and passes ownerId as the remote type. Example: for ownerId 5,
     * success gives (remote list, false); a failure gives (packs stored for owner 5, true).
     */
    private Single<Pair<List<CoursePackDataBean>, Boolean>> loadLatestCourse(int ownerId,
                                                                             int pageSize, int order) {
        return getRemoteCourse(ownerId, 1, pageSize, order)
                .map(coursePackDataBeans -> new Pair<>(coursePackDataBeans, false))
                .onErrorResumeNext(getLocalCourse(ownerId));
    }

    /**
     * zip waits for both the banner and the first course page. Because both sources fall back on
     * error, the error branch is reached only when a local read also fails.
     */
    public void getLatestData(int ownerId, String mec, int pageSize, int order) {
        RxUtil.dispose(mDisposable);

        mDisposable = Single.zip(loadBanner(ownerId, mec), loadLatestCourse(ownerId, pageSize, order),
                (slides, courseData) -> new Pair<>(slides, courseData))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    if (isViewAttached()) {
                        // Passes true here and false in loadMore, so the view can tell a full
                        // reload from a further page.
                        getMvpView().finishRefreshLayout(true);
                        getMvpView().onLatestDataLoaded(pair.first, pair.second.first, pair.second.second);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    //加载失败
                    if (isViewAttached()) {
                        getMvpView().finishRefreshLayout(true);
                    }
                });
    }

    /**
     * Loads one further page with no local fallback, so a network error shows the failure toast.
     * The page number is passed unchanged to onMoreDataLoaded, and an empty page shows the
     * completion message instead.
     */
    public void loadMore(int ownerId, int page, int pageSize, int order) {
        RxUtil.dispose(mDisposable);

        mDisposable = getRemoteCourse(ownerId, page, pageSize, order)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(courses -> {
                    if (isViewAttached()) {
                        getMvpView().finishRefreshLayout(false);
                        if (courses.size() > 0) {
                            getMvpView().onMoreDataLoaded(courses, page);
                        } else {
                            getMvpView().showToast(getMvpView().getContext().getString(R.string.imooc_load_accomplished));
                        }
                    }
                }, throwable -> {
                    //加载失败
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().finishRefreshLayout(false);
                        getMvpView().showToast(getMvpView().getContext().getString(R.string.imooc_load_failed));
                    }
                });
    }

    /**
     * Reads every stored course type when subscribed.
     */
    private Single<List<CourseTypeDataBean>> loadLocalType() {
        return Single.create(e -> e.onSuccess(mDBManager.findAllCoursePackType()));
    }

    /**
     * Any remote error becomes an empty list, which loadType treats as no remote data and so keeps
     * the stored types.
     */
    private Single<List<CourseTypeDataBean>> loadRemoteType(int howManyTop) {
        return mDataManager.getCourseType(howManyTop).onErrorResumeNext(Single.just(new ArrayList<>()));
    }

    /**
     * The whitelist wins when both lists are given, and the blacklist is then ignored. Example:
     * for ids 1, 2 and 3, whitelist [2] gives [2], while blacklist [2] alone gives [1, 3]. The
     * output keeps the input order.
     */
    private List<CourseTypeDataBean> filterType(List<CourseTypeDataBean> types,
                                                ArrayList<Integer> whiteList, ArrayList<Integer> blackList) {
        if (whiteList == null && blackList == null) {
            return types;
        }

        List<CourseTypeDataBean> dataBeans = new ArrayList<>();
        if (whiteList != null) {
            for (CourseTypeDataBean bean : types) {
                if (whiteList.contains(bean.id)) {
                    dataBeans.add(bean);
                }
            }
        } else {
            for (CourseTypeDataBean bean : types) {
                if (!blackList.contains(bean.id)) {
                    dataBeans.add(bean);
                }
            }
        }
        return dataBeans;
    }

    /**
     * Compares the lists by desc only, as sets, so order and repeated entries are ignored.
     * Example: remote [a, b] against local [b, a] gives false; remote [a, b] against local [a]
     * leaves [b] in all, so true. A change only in other fields counts as unchanged.
     */
    private boolean isRemoteTypeChanged(List<CourseTypeDataBean> remote, List<CourseTypeDataBean> local) {
        List<String> tempDataRemote = new ArrayList<>(remote.size());
        for (CourseTypeDataBean bean : remote) {
            tempDataRemote.add(bean.desc);
        }
        List<String> tempDataLocal = new ArrayList<>(local.size());
        for (CourseTypeDataBean bean : local) {
            tempDataLocal.add(bean.desc);
        }

        List<String> all = new ArrayList<>(tempDataRemote);
        List<String> allInLocal = new ArrayList<>(tempDataLocal);

        all.removeAll(tempDataLocal);
        allInLocal.removeAll(tempDataRemote);

        return all.size() != 0 || allInLocal.size() != 0;
    }

    /**
     * Fetches remote and stored types together, picks one list, saves the remote list when it
     * wins, then filters. The consumer given to applySingleIoSchedulerWith gets the disposable and
     * shows the wait dialog; both outcomes hide it.
     */
    public void loadType(ArrayList<Integer> whiteList, ArrayList<Integer> blackList, int howManyTop) {
        RxUtil.dispose(mTypeDisposable);

        mTypeDisposable = Single.zip(loadRemoteType(howManyTop), loadLocalType(),
                new BiFunction<List<CourseTypeDataBean>, List<CourseTypeDataBean>,
                        Pair<List<CourseTypeDataBean>, Boolean>>() {
                    @Override
                    public Pair<List<CourseTypeDataBean>, Boolean> apply(List<CourseTypeDataBean> remote,
                                                                         List<CourseTypeDataBean> local) throws Exception {
                        //如果remote不为空并且和local不同，才使用remote，不然都使用local
                        if (remote.size() > 0 && isRemoteTypeChanged(remote, local)) {
                            return new Pair<>(remote, true);
                        } else {
                            return new Pair<>(local, false);
                        }
                    }
                })
                .doOnSuccess(listBooleanPair -> {
                    // The table is cleared before the insert so that it holds exactly the remote
                    // list. This step runs before filtering, so types dropped by the white or
                    // black list are still saved.
                    if (listBooleanPair.second) {
                        mDBManager.deleteCoursePackTypeData();
                        mDBManager.insertCoursePackType(listBooleanPair.first);
                    }
                })
                .map(listBooleanPair -> filterType(listBooleanPair.first, whiteList, blackList))
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(true);
                    }
                })).subscribe(types -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().onTypeLoaded(types);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().onLoadTypeFail();
                    }
                });
    }

    /**
     * pair.second is shown as the toast text, and pair.first says whether the balance changed. The
     * balance check runs even when the view has detached.
     */
    public void adClickReward(int uid, int codeWord, int minNum) {
        mDataManager.adClickReward(uid, codeWord, minNum).compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    if (isViewAttached()) {
                        getMvpView().showToast(pair.second);
                    }
                    checkRefreshUserMoney(pair.first, uid);
                }, throwable -> {
                    Timber.e(throwable);
                });
    }

    private void checkRefreshUserMoney(boolean changed, int uid) {
        if (changed) {
            RxUtil.dispose(mRefreshDisposable);
            mRefreshDisposable = mDataManager.getUserBasicInfo(uid)
                    .map(UserBasicInfo::getMoney)
                    .compose(RxUtil.applySingleIoScheduler())
                    .subscribe(money -> {
                        // The request may finish after another user has signed in, so the money is
                        // written only while the signed-in id still equals uid.
                        if (IyuUserManager.getInstance().getUserId() == uid) {
                            IyuUserManager.getInstance().updateUserMoney(money);
                        }
                    }, throwable -> Timber.e(throwable));
        } else {
            Timber.i("no money added for uid: %s", uid);
        }
    }

    public void getStreamType(int uid) {
        RxUtil.dispose(mStreamDisposable);

        mStreamDisposable = mDataManager.getStreamType(uid).compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<StreamTypeInfo>() {
                    @Override
                    public void accept(StreamTypeInfo info) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onStreamTypesLoaded(info.getTypes());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            // On failure the view still gets a fixed three-element array, so
                            // onStreamTypesLoaded is called on both outcomes.
                            getMvpView().onStreamTypesLoaded(new int[]{2, 2, 2});
                        }
                    }
                });
    }
}
