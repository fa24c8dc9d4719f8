/*
 * Loads pages of feed items for MyActionMvpView: one method loads the first page and one loads
 * later pages, both through DataManager.getNewDoings. They share one mDisposable, so a refresh
 * cancels a pending load-more and the reverse. detachView cancels whichever request is left.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.DoingDataBean;

import timber.log.Timber;

public class MyActionPresenter extends BasePresenter<MyActionMvpView> {
	private final DataManager mDataManager;
	private Disposable mDisposable;

	public MyActionPresenter() {
		mDataManager = DataManager.getInstance();
	}

	@Override
	public void detachView() {
		super.detachView();

		RxUtil.dispose(mDisposable);
	}

	public void getLatest(int userId, int myId, String find, int pageSize, String feeds, boolean loading) {
		RxUtil.dispose(mDisposable);

		// Always asks for page 1. The hook shows the spinner and pauses endless loading. Success
		// or error turns the spinner off, and endless loading resumes only after a non-empty page
		// or an error.
		mDisposable = mDataManager.getNewDoings(userId, pageSize, 1, myId, find, feeds)
				.compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
					if (isViewAttached()) {
						getMvpView().setSwipe(true);
						getMvpView().setRecyclerEndless(false);
					}
				}))
				.subscribe(dataBeans -> {
					if (isViewAttached()) {
						getMvpView().setSwipe(false);
						if (dataBeans.size() > 0) {
							getMvpView().onInitDoingsLoaded(dataBeans);
							getMvpView().setRecyclerEndless(true);
						} else if (!loading) {
							getMvpView().showToast("暂无数据!");
						}
					}
				}, throwable -> {
					Timber.e("get doings failed or no data.");
					Timber.e(throwable);
					if (isViewAttached()) {
						getMvpView().setSwipe(false);
						getMvpView().setRecyclerEndless(true);
					}
				});
	}

	public void loadMoreDoings(int userId, int myId, int pageNumber, String find, int pageSize, String feeds) {
		RxUtil.dispose(mDisposable);

		mDisposable = mDataManager.getNewDoings(userId, pageSize, pageNumber, myId, find, feeds)
				.compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
					if (isViewAttached()) {
						getMvpView().setRecyclerEndless(false);
					}
				}))
				.subscribe(result -> {
					if (isViewAttached()) {
						// An empty page shows an all-loaded toast and leaves endless loading off
						// until the next non-empty getLatest. The view's page counter moves only
						// when a non-empty page arrives.
						if (result.size() > 0) {
							getMvpView().onMoreDoingsLoaded(result, pageNumber);
							getMvpView().setRecyclerEndless(true);
						} else {
							getMvpView().showToast("已加载全部数据!");
							getMvpView().setRecyclerEndless(false);
						}
					}
				}, throwable -> {
					Timber.e(throwable);
					if (isViewAttached()) {
						getMvpView().showToast("加载数据失败，请稍后再试!");
						getMvpView().setRecyclerEndless(true);
					}
				});
	}
}
