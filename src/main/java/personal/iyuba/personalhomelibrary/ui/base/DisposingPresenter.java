/*
 * Gives presenters the shared DataManager and one CompositeDisposable that collects their
 * subscriptions. Detaching clears them, cancelling pending requests before the base class lets go
 * of the view.
 */
package personal.iyuba.personalhomelibrary.ui.base;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;

import personal.iyuba.personalhomelibrary.data.DataManager;

/** A presenter whose requests are dropped when its view detaches. */
public class DisposingPresenter<V extends MvpView> extends BasePresenter<V> {
    protected final DataManager mDataManager = DataManager.getInstance();
    protected final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void detachView() {
        // clear, unlike dispose, leaves the container usable, so requests made after a later
        // attachView are still tracked.
        mDisposables.clear();
        super.detachView();
    }
}
