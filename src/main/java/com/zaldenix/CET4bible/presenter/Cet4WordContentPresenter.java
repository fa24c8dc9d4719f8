/*
 * Sends a word-collection update through Cet4WordContentModel and reports the outcome to
 * Cet4WordContentView. The model returns a Disposable for each request, and every one is kept in a
 * single CompositeDisposable so clearDisposable can cancel all pending requests at once.
 */
package com.zaldenix.CET4bible.presenter;

import com.zaldenix.CET4bible.model.Cet4WordContentModel;
import com.zaldenix.CET4bible.model.bean.BaseBean;
import com.zaldenix.CET4bible.view.Cet4WordContentContract;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class Cet4WordContentPresenter implements Cet4WordContentContract.Cet4WordContentPresenter {
    private Cet4WordContentContract.Cet4WordContentView cet4WordContentView;
    private Cet4WordContentModel cet4WordContentModel;
    /**
     * Holds every in-flight request. clear() disposes them but leaves the container usable for
     * later adds.
     */
    private CompositeDisposable compositeDisposable;

    public Cet4WordContentPresenter(Cet4WordContentContract.Cet4WordContentView cet4WordContentView) {
        this.cet4WordContentView = cet4WordContentView;
        cet4WordContentModel = new Cet4WordContentModel();
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void updateWordCollect(String userid, String wordid, String type, String appid) {
        Disposable disposable = cet4WordContentModel.updateWordCollect(userid, wordid, type, appid, new Cet4WordContentContract.CollectCallback() {
            @Override
            public void success(BaseBean<String> stringBaseBean) {
                // A result of "1" means success. wordid must be a decimal integer string because
                // Integer.parseInt throws otherwise; for example, "123" becomes 123 for the view.
                if (stringBaseBean.getResult().equals("1")){
                    cet4WordContentView.collectComplete(type,Integer.parseInt(wordid));
                }else {
                    // Any other result shows the server's message as a toast.
                    cet4WordContentView.toast(stringBaseBean.getMessage());
                }
            }

            // Failures reach no view method here.
            @Override
            public void error(Exception e) {

            }
        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void clearDisposable() {
        if (compositeDisposable!=null){
            compositeDisposable.clear();
        }
    }
}
