/*
 * Sends protocol, app id, key and token values through MainModel for login verification, and
 * passes the resulting UserBean to the view.
 */
package com.zaldenix.CET4bible.presenter;

import android.util.Log;

import com.zaldenix.CET4bible.model.MainModel;
import com.zaldenix.CET4bible.model.bean.UserBean;
import com.zaldenix.CET4bible.view.MainContract;

public class MainPresenter extends BasePresenter<MainContract.MainView, MainContract.MainModel> implements MainContract.MainPresenter {
    /**
     * Builds the MainModel that the inherited model field refers to.
     */
    @Override
    protected MainContract.MainModel initModel() {
        return new MainModel();
    }

    @Override
    public void mobSecVerifyLogin(int protocol, int appId, String appkey, String opToken, String operator, String token) {
        model.mobSecVerifyLogin(protocol, appId, appkey, opToken, operator, token, new MainContract.Callback() {
            @Override
            public void success(UserBean userBean) {
                view.mobSecVerifyLogin(userBean);
            }

            @Override
            public void error(Exception e) {
                // Errors are written to the debug log under the tag "mobSecV", and the view is not
                // notified.
                Log.d("mobSecV", e.toString());
            }
        });
    }
}
