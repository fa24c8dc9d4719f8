/*
 * Base for presenters. attchView stores the view and builds a new model, addSubscribe collects
 * each request's Disposable, and detachView disposes them all before dropping the view, so no
 * callback reaches a detached view.
 */
package com.zaldenix.CET4bible.presenter;

import com.zaldenix.CET4bible.model.BaseModel;
import com.zaldenix.CET4bible.view.BaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds a presenter's view and model and disposes its Rx subscriptions when the view detaches.
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> implements IBasePresenter<V> {
    protected V view;
    protected M model;
    private CompositeDisposable compositeDisposable;

    protected abstract M initModel();

    @Override
    public void attchView(V baseView) {
        view = baseView;
        model = initModel();
    }

    @Override
    public void detachView() {
        unSubscribe();
        view = null;
    }

    @Override
    public void addSubscribe(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Override
    public void unSubscribe() {
        if (compositeDisposable != null) {
            // clear() disposes every request but keeps the container usable, so the presenter can
            // be attached again.
            compositeDisposable.clear();
        }
    }
}
