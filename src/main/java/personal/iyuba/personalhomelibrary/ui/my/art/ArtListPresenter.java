/*
 * Fetches one page of headline items from DataManager and passes it to the attached
 * ArtListMVPView, turning its refresh spinner on and off and showing toasts. Only one request is
 * live at a time, and detachView cancels it.
 */
package personal.iyuba.personalhomelibrary.ui.my.art;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.HeadlineCategory;

import timber.log.Timber;

public class ArtListPresenter extends BasePresenter<ArtListMVPView> {

    private final DataManager mDataManager = DataManager.getInstance();

    private Disposable mDisposable;

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable);
    }


    public void getLatest(String type, int pages, int pageCount) {
        // Cancels the previous request first, so a refresh and a load-more cannot both deliver;
        // the later call wins.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getCategoryData(type, pages, pageCount)
                .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Each callback checks isViewAttached because replies can arrive after the
                        // view has detached.
                        if (isViewAttached()) {
                            getMvpView().setSwipe(true);
                        }
                    }
                }))
                .subscribe(new Consumer<List<HeadlineCategory>>() {
                    @Override
                    public void accept(List<HeadlineCategory> headLineList) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setSwipe(false);
                            // An empty reply shows a toast instead, so getArtList never receives
                            // an empty list.
                            if (headLineList.size() > 0) {
                                // pages is passed back so the view can tell the first page from
                                // later ones.
                                getMvpView().getArtList(headLineList, pages);
                            } else {
                                getMvpView().showToast("没有更多了");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors are logged first, then the spinner stops and a failure toast is
                        // shown.
                        Timber.e(e);
                        if (isViewAttached()) {
                            getMvpView().setSwipe(false);
                            getMvpView().showToast("加载失败了");
                        }
                    }
                });
    }

}
