package com.zaldenix.module.mvp;

/**
 * Holds the view a screen attaches; after detachView the presenter's callbacks find no view and
 * leave the screen alone.
 */
public class BasePresenter<V extends MvpView> {

    private V mMvpView;

    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    public void detachView() {
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    /**
     * Null before attachView and after detachView, so callers check isViewAttached first.
     */
    public V getMvpView() {
        return mMvpView;
    }
}
