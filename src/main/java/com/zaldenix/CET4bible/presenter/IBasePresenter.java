/*
 * Lifecycle contract for presenters: bind a view, register Rx disposables, then release them and
 * unbind on detach.
 */
package com.zaldenix.CET4bible.presenter;

import com.zaldenix.CET4bible.view.BaseView;

import io.reactivex.disposables.Disposable;

public interface IBasePresenter<V extends BaseView> {

    /**
     * 将P层和V层绑定
     */
    void attchView(V baseView);

    /**
     * 清空和解绑
     */
    void detachView();

    void addSubscribe(Disposable disposable);

    void unSubscribe();

}
