/*
 * Each action starts a request for the signed-in user, and the request is added to the shared
 * disposables, so detaching the view cancels it. A success passes the same code back through
 * handler, so one callback serves all three actions. A failure is logged and shown as a message.
 * Both outcomes check isViewAttached, because a reply can arrive after the view has gone.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import personal.iyuba.personalhomelibrary.ui.base.DisposingPresenter;

import timber.log.Timber;

/** A photo of the pager: read (3), share (4) and agree (1) counts; the view gets the type back. */
public class GalleryPresenter extends DisposingPresenter<GalleryMvpView> {
    public void lookDoing(int feedId) {
        handle(feedId, 3);
    }

    public void shareDoing(int feedId) {
        handle(feedId, 4);
    }

    public void agreeDoing(int feedId) {
        handle(feedId, 1);
    }

    private void handle(int feedId, int type) {
        // The user id is read at each call, not cached, so a later sign-in is picked up.
        mDisposables.add(mDataManager.doingHandle(feedId, IyuUserManager.getInstance().getUserId(), type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().handler(type);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().showMessage("操作失败");
                    }
                }));
    }
}
