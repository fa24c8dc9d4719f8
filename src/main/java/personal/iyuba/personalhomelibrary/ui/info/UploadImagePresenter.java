/*
 * Uploads a user's avatar file and drives the screen through UploadImageMvpView. At every step it
 * checks that the view is still attached before touching it.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;
import java.io.File;

import personal.iyuba.personalhomelibrary.ui.base.DisposingPresenter;

import timber.log.Timber;

public class UploadImagePresenter extends DisposingPresenter<UploadImageMvpView> {
    public void uploadAvatar(int uid, File file) {
        mDisposables.add(mDataManager.uploadAvatar(uid, file)
                .compose(RxUtil.applyCompletableIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setSubmit(false);
                        getMvpView().setWaitDialog(true);
                    }
                }))
                .subscribe(() -> {
                    if (isViewAttached()) {
                        // Submit stays disabled after a success; only a failure enables it again.
                        getMvpView().setWaitDialog(false);
                        getMvpView().onUploadAccomplished();
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().setSubmit(true);
                        // The screen reports the throwable's own message, which may be null.
                        getMvpView().onUploadFailed(throwable.getMessage());
                    }
                }));
    }
}
