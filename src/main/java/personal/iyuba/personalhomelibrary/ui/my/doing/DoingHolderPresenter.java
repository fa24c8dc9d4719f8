/*
 * Runs a doing row's network actions through the data manager and reports back to the row's view.
 * The three count actions share handle, which sends the feed id, the current user id and a type
 * code. It then returns the result with the same bean and type, so the view knows which row and
 * which count changed. Each subscription goes into mDisposables, and results are delivered only
 * while a view is attached.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import personal.iyuba.personalhomelibrary.data.model.DoingDataBean;
import personal.iyuba.personalhomelibrary.ui.base.DisposingPresenter;

import timber.log.Timber;

/** A doing's row: agree, read and share counts (types 1, 3, 4), translate, delete. */
public class DoingHolderPresenter extends DisposingPresenter<DoingHolderMvpView> {
    public void agreeDoing(DoingDataBean bean, int feedId) {
        handle(bean, feedId, 1);
    }

    public void clickDoing(DoingDataBean bean, int feedId) {
        handle(bean, feedId, 3);
    }

    public void shareDoing(DoingDataBean bean, int feedId) {
        handle(bean, feedId, 4);
    }

    private void handle(DoingDataBean bean, int feedId, int type) {
        // Errors here are only logged, so the view hears nothing of a failed count.
        mDisposables.add(mDataManager.doingHandle(feedId, IyuUserManager.getInstance().getUserId(), type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().doingHandle(bean, result, type);
                    }
                }, Timber::e));
    }

    public void translate(DoingDataBean bean, String text, String type) {
        mDisposables.add(mDataManager.getTranslate(text, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().onTranslateSucceed(bean, result);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getMvpView().showToast("翻译失败");
                        getMvpView().onTranslateFailed(bean);
                    }
                }));
    }

    /**
     * The position is passed back unchanged in onDeleteSucceed; a failure only shows a fixed
     * toast.
     */
    public void deleteDoing(int uid, int feedId, int position) {
        mDisposables.add(mDataManager.deleteDoing(uid, feedId)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().onDeleteSucceed(position);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getMvpView().showToast("删除失败");
                    }
                }));
    }
}
