/*
 * Loads reply, comment and agree lists through the shared DataManager on an IO scheduler and
 * routes the results to the attached ReplyFMvpView. There are two request paths. getReplyList
 * fetches plain replies by string id. getReplyListPic parses its ids to int and, depending on its
 * type argument, delivers either the comment list or the agree list from one DoingCommentList
 * response. All paths share mDisposable, so a new request cancels the one in flight and detachView
 * cancels the last; page 1 replaces what the view shows and later pages append.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import android.text.TextUtils;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.DoingCommentList;
import personal.iyuba.personalhomelibrary.data.model.ReplyListInfo.ReplyBean;

import timber.log.Timber;

public class ReplyFPresenter extends BasePresenter<ReplyFMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();

    /**
     * Holds only the latest subscription; starting any request disposes it first, so results of an
     * older request never reach the view after a newer one has started.
     */
    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }


    /**
     * A non-empty list goes to onSuccess on page 1 and to onMoreLoaded otherwise; an empty list
     * shows the end-of-data message only when pageNum is above 1, while a null list changes
     * nothing and an error is only logged.
     */
    public void getReplyList(String id, final int pageNum, String feedId) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getReplyList(id, pageNum, feedId)
                .compose(RxUtil.<List<ReplyBean>>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        isViewAttached();
                    }
                }))
                .subscribe(new Consumer<List<ReplyBean>>() {
                    @Override
                    public void accept(List<ReplyBean> replyBeen) throws Exception {
                        if (isViewAttached()) {
                            if (replyBeen != null && replyBeen.size() > 0) {
                                if (pageNum == 1) {
                                    getMvpView().onSuccess(replyBeen);
                                } else {
                                    getMvpView().onMoreLoaded(replyBeen);
                                }
                            } else if (replyBeen != null && pageNum > 1) {
                                getMvpView().showMessage("全部数据加载完毕!");
                            }
                        } else {
                            getMvpView().showMessage("全部数据加载完毕!");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        isViewAttached();
                    }
                });
    }

    /**
     * 获取点赞列表
     */
    public void getAgreeList(String idStr, String id, String type, String feedId) {
        // Always asks for page 1 with type "agree", so agree lists are not paged here; idStr
        // becomes the numeric id and id becomes the top id.
        getReplyListPic(idStr, id, type, 1, feedId, "agree");
    }

    /**
     * Defaults type to "comment", so results go to onSuccessPic or onMoreLoadedPic.
     */
    public void getReplyListPic(String id, String topId, String topType, int pageNum, String feedId) {
        getReplyListPic(id, topId, topType, pageNum, feedId, "comment");
    }

    /**
     * 获取评论或点赞列表
     */
    public void getReplyListPic(String id, String topId, String topType, int pageNum, String feedId, String type) {
        // Null or empty ids become 0, and a non-numeric string makes Integer.parseInt throw
        // NumberFormatException here, before any request starts; for example "123" gives 123 and
        // "" gives 0.
        int idInt = !TextUtils.isEmpty(id)? Integer.parseInt(id) : 0;
        int topIdInt = !TextUtils.isEmpty(topId)? Integer.parseInt(topId) : 0;
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getReplyList(idInt, topIdInt, topType, pageNum, feedId)
                .compose(RxUtil.<DoingCommentList>applySingleIoScheduler())
                .subscribe(new Consumer<DoingCommentList>() {
                    @Override
                    public void accept(DoingCommentList doingCommentList) throws Exception {
                        if (isViewAttached()) {
                            // Any type other than "comment" is treated as the agree list, for
                            // example the "agree" passed by getAgreeList.
                            if (type.equals("comment")) {
                                if (doingCommentList != null
                                        && doingCommentList.doingCommentList != null
                                        && doingCommentList.doingCommentList.size() > 0) {

                                    if (pageNum == 1) {
                                        getMvpView().onSuccessPic(doingCommentList.doingCommentList);
                                    } else {
                                        getMvpView().onMoreLoadedPic(doingCommentList.doingCommentList);
                                    }

                                } else {
                                    // An empty or missing list also stops the refresh spinner,
                                    // since no success callback will run to do it.
                                    getMvpView().showMessage("数据加载完毕!");
                                    getMvpView().setRefreshing(false);
                                }
                            } else {
                                if (doingCommentList != null
                                        && doingCommentList.doingAgreeList != null
                                        && doingCommentList.doingAgreeList.size() > 0) {
                                    if (pageNum == 1) {
                                        getMvpView().onSuccessAgreeList(doingCommentList.doingAgreeList);
                                    } else {
                                        getMvpView().onSuccessAgreeList(doingCommentList.doingAgreeList);
                                    }
                                } else {
                                    getMvpView().showMessage("数据加载完毕!");
                                    getMvpView().setRefreshing(false);
                                }
                            }
                        } else {
                            getMvpView().showMessage("全部数据加载完毕!");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        // Failure is reported only while the view is attached, and the spinner is
                        // stopped so the user can pull to refresh again.
                        if (isViewAttached()) {
                            getMvpView().showMessage("加载失败");
                            getMvpView().setRefreshing(false);
                        }
                    }
                });
    }

}
