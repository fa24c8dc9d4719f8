/*
 * Fetches one blog entry through DataManager and hands it to a WebBlogMVPView. Only one request is
 * tracked at a time, in mDisposable, which both getBlogWeb and detachView pass to RxUtil.dispose.
 * Each callback checks isViewAttached before it touches the view.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.BlogWeb;

import timber.log.Timber;

public class WebBlogPresenter extends BasePresenter<WebBlogMVPView> {
    private final DataManager mDataManager = DataManager.getInstance();
    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }

    public void getBlogWeb(String id, int uid, int platform) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getBlogWeb(id, uid, platform)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<BlogWeb>() {
                    @Override
                    public void accept(BlogWeb blogWeb) throws Exception {
                        if (isViewAttached()) {
                            // A result of 1 counts as success and forwards the subject, the
                            // message and the picture from getPic; any other code shows the same
                            // failure toast as a network error.
                            if (blogWeb.result == 1) {
                                getMvpView().onWebSuccess(blogWeb.subject, blogWeb.message, blogWeb.getPic());
                            } else {
                                getMvpView().showToast("请求失败，请稍后再试!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is always logged, but the failure toast appears only if a view
                        // is still attached.
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showToast("请求失败，请稍后再试!");
                        }
                    }
                });
    }

}
