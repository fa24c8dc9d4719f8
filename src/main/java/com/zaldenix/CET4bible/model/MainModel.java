/*
 * Sends the one-tap phone login request and passes the UserBean reply, or the failure, to a
 * MainContract.Callback. The returned Disposable lets the caller cancel a login that is still
 * running.
 */
package com.zaldenix.CET4bible.model;

import com.zaldenix.CET4bible.model.bean.UserBean;
import com.zaldenix.CET4bible.net.PassThroughRequestFactory;
import com.zaldenix.CET4bible.view.MainContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the one-tap phone login off the main thread and reports the answer on the main thread.
 */
public class MainModel implements MainContract.MainModel {
    @Override
    public Disposable mobSecVerifyLogin(int protocol, int appId, String appkey, String opToken, String operator, String token, final MainContract.Callback callback) {
        // All six arguments are forwarded unchanged as query parameters of
        // LoginApi.mobSecVerifyLogin.
        return PassThroughRequestFactory.getLoginApi().mobSecVerifyLogin(protocol, appId, appkey, opToken, operator, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean userBean) throws Exception {
                        // The reply reaches success even when the sign-in was refused, so the
                        // callback must check getResult() and getUserinfo(), which can be null.
                        callback.success(userBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // getCause() on this Exception gives the original network or parsing
                        // error.
                        callback.error(new Exception(throwable));
                    }
                });
    }
}
