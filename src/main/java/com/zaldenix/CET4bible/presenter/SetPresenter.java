/*
 * Requests domain information through SetModel and reacts to the returned DomainBean. The bean is
 * passed to the view only when the server signals an update; otherwise a completion toast is
 * shown. The request's Disposable is kept so clearDisposable can cancel it.
 */
package com.zaldenix.CET4bible.presenter;

import com.zaldenix.CET4bible.bean.DomainBean;
import com.zaldenix.CET4bible.model.SetModel;
import com.zaldenix.CET4bible.view.SetContract;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;

public class SetPresenter implements SetContract.SetPresenter{

    private SetContract.SetView setView;
    private SetModel setModel;
    private CompositeDisposable compositeDisposable;

    public SetPresenter(SetContract.SetView setView) {
        this.setView = setView;
        setModel = new SetModel();
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void getDomain(int appId, String shortTemp1, String shortTemp2) {
        Disposable domain = setModel.getDomain(appId, shortTemp1, shortTemp2, new SetContract.Callback() {
            @Override
            public void success(DomainBean domainBean) {
                // Both result 201 and updateflg 1 are required. For example, result 201 with
                // updateflg 0 falls through to the completion toast.
                if(domainBean.getResult() == 201 && domainBean.getUpdateflg() == 1){
                    setView.domainComplete(domainBean);
                }else {
                    setView.toast("更新完成");
                }
            }

            @Override
            public void error(Exception e) {
                // Only unknown-host failures produce the timeout toast.
                if (e instanceof UnknownHostException){
                    setView.toast("请求超时");
                }
            }
        });
        compositeDisposable.add(domain);
    }

    @Override
    public void clearDisposable() {
        compositeDisposable.clear();
    }
}
