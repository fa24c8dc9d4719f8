/*
 * Loads all authors or the matches of a search and groups them into lists keyed by level before
 * handing the map to the view. Both kinds of load report failure through the same
 * onTeacherInfoLoadFailed. Follow and unfollow echo back the author id and adapter position they
 * were given, so the view can update that row. They report failures as a toast. Every result is
 * dropped if the view has detached.
 */
package com.zaldenix.headlinelibrary.ui.video;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Loads the authors (grouped by level, the tab they show in), searches them, follows and unfollows.
 */
public class AuthorSearchPresenter extends BasePresenter<AuthorSearchMvpView> {
    private final DataManager mDataManager = DataManager.getInstance();

    private static HashMap<Integer, ArrayList<TeacherInfo>> group(List<TeacherInfo> list) {
        HashMap<Integer, ArrayList<TeacherInfo>> map = new HashMap<>();
        // Each tab's level (AuthorSearchFragment.tabPositionToLevel: 0 to 4) gets its list, empty or not.
        for (int level = 0; level <= 4; level++) map.put(level, new ArrayList<>());
        for (TeacherInfo info : list) {
            // A level outside 0 to 4 gets its own list as well; for example, level 7 adds key 7,
            // so no author is dropped.
            ArrayList<TeacherInfo> level = map.get(info.level);
            if (level == null) {
                map.put(info.level, level = new ArrayList<>());
            }
            // Within each level, authors keep the order of the input list.
            level.add(info);
        }
        return map;
    }

    public void loadTeacherInfo(int uid) {
        mDataManager.getTeacher(uid).compose(RxUtil.applySingleIoScheduler())
                .subscribe(list -> {
                    // An empty result still gives five empty level lists, so every tab has a list
                    // to show.
                    if (isViewAttached()) getMvpView().onTeacherInfoLoaded(group(list));
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) getMvpView().onTeacherInfoLoadFailed();
                });
    }

    public void searchTeacher(int uid, String query) {
        mDataManager.searchTeacher(uid, query).compose(RxUtil.applySingleIoScheduler())
                .subscribe(list -> {
                    if (isViewAttached()) getMvpView().onQueryInfoLoaded(group(list));
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) getMvpView().onTeacherInfoLoadFailed();
                });
    }

    public void follow(int uid, int authorId, int position) {
        // The request returns no data, so success is reported with the arguments passed in;
        // failures show the error message as a toast and are not logged.
        mDataManager.followAuthor(uid, authorId).compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    if (isViewAttached()) getMvpView().onFollowSucceed(authorId, position);
                }, e -> {
                    if (isViewAttached()) getMvpView().showToast(e.getMessage());
                });
    }

    public void unfollow(int uid, int authorId, int position) {
        mDataManager.unfollowAuthor(uid, authorId).compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    if (isViewAttached()) getMvpView().onUnfollowSucceed(authorId, position);
                }, e -> {
                    if (isViewAttached()) getMvpView().showToast(e.getMessage());
                });
    }
}
