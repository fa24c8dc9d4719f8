/*
 * Declares the main screen's login contract, where one mobSecVerifyLogin call runs from presenter
 * to model to view. The model gets the presenter's six arguments plus a Callback and returns a
 * Disposable. Its Callback delivers a UserBean or an Exception, and the view receives the
 * UserBean.
 */
package com.zaldenix.CET4bible.view;

import com.zaldenix.CET4bible.model.BaseModel;
import com.zaldenix.CET4bible.model.bean.UserBean;
import com.zaldenix.CET4bible.presenter.IBasePresenter;

import io.reactivex.disposables.Disposable;

public interface MainContract {

    interface MainPresenter extends IBasePresenter<MainContract.MainView> {
        void mobSecVerifyLogin(int appId, int type, String maskPhone, String mobToken, String access, String operato);
    }

    interface MainView extends BaseView {
        void mobSecVerifyLogin(UserBean userBean);
    }

    interface MainModel extends BaseModel {
        Disposable mobSecVerifyLogin(int appId, int type, String maskPhone, String mobToken, String access, String operato, Callback callback);
    }

    interface Callback {
        void error(Exception e);

        void success(UserBean userBean);
    }
}
