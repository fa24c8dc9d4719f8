/*
 * Sends group info changes through DataManager and reports the outcome to the attached view. Only
 * one request is kept at a time: a new call disposes the previous one, and detachView disposes the
 * current one. The view's wait dialog opens when the request is subscribed and closes on the
 * result, and every view call is guarded by isViewAttached.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.remote.AiResponse;

import timber.log.Timber;

public class EditGroupTextPresenter extends BasePresenter<EditGroupTextMvpView> {
    private final DataManager mDataManager;

    /**
     * Holds the current request so that it can be cancelled by the next call or by detachView.
     */
    private Disposable mDisposable;

    public EditGroupTextPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    /**
     * Used for text-only edits; it passes an empty image path.
     */
    public void changeInfo(int uid, int groupId, String groupName,String groupTip){
        changeInfo(uid, groupId, groupName, groupTip, "");
    }

    public void changeInfo(int uid, int groupId, String groupName,String groupTip,String path) {
        // Disposing first means that a repeated tap drops the earlier request, so only the latest
        // result reaches the view.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.changeGroupInfo(uid,groupId,groupName,groupTip,path)
                .compose(RxUtil.<AiResponse.GroupData>applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(true);
                        }
                    }
                }))
                .subscribe(new Consumer<AiResponse.GroupData>() {
                    @Override
                    public void accept(AiResponse.GroupData bean) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // A reply with isSuccess false is treated as a failure: it gets a
                            // toast, and changeSuccess is not called.
                            if (bean.isSuccess) {
                                getMvpView().changeSuccess(bean);
                            } else {
                                getMvpView().showToast("修改失败!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is logged even when no view is attached; the dialog and toast
                        // updates happen only while one is.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            getMvpView().showToast("修改失败，请稍后再试!");
                        }
                    }
                });
    }
}
