/*
 * Declares the contract for quick registration, where the presenter's register takes the same nine
 * account fields as the model's register. The model adds a UserCallback and returns a Disposable.
 * The view extends LoadingView, so it can show progress and toasts.
 */
package com.zaldenix.CET4bible.view;

import com.zaldenix.CET4bible.model.BaseModel;
import com.zaldenix.CET4bible.model.bean.UserBean;
import com.zaldenix.CET4bible.presenter.IBasePresenter;

import io.reactivex.disposables.Disposable;

public interface QuickRegistrationContract {

    interface QuickRegistrationModel extends BaseModel {
        Disposable register(int appId, String name, String pwd, String email, String phone, int gender, String nickname, String province, String city, UserCallback userCallback);
    }

    interface QuickRegistrationPresenter extends IBasePresenter<QuickRegistrationView> {
        void register(int appId, String name, String pwd, String email, String phone, int gender, String nickname, String province, String city);
    }

    interface QuickRegistrationView extends LoadingView {
        /**
         * Gets only the UserinfoDTO part of a UserBean, the same type that UserCallback.success
         * delivers.
         */
        void registerComplete(UserBean.UserinfoDTO userinfoDTO);
    }

    interface UserCallback {
        void success(UserBean.UserinfoDTO userinfoDTO);

        void error(Exception e);
    }
}
