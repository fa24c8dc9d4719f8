/*
 * Loads QQ group information in two chained requests. getQQGroup fetches a JpQQBean2, and when
 * that bean qualifies it triggers getJpQQ, which fetches a JpQQBean and hands both beans to the
 * view's dialog. Both requests are held in one CompositeDisposable, so clearDisposable cancels
 * whichever stage is pending.
 */
package com.zaldenix.CET4bible.presenter;

import com.zaldenix.CET4bible.model.HomeModel;
import com.zaldenix.CET4bible.model.bean.JpQQBean;
import com.zaldenix.CET4bible.model.bean.JpQQBean2;
import com.zaldenix.CET4bible.view.HomeContract;
import com.zaldenix.configation.Constant;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;

public class HomePresenter implements HomeContract.HomePresenter {
    private HomeModel homeModel;
    private HomeContract.HomeView homeView;
    private CompositeDisposable compositeDisposable;

    public HomePresenter(HomeContract.HomeView homeView) {
        compositeDisposable = new CompositeDisposable();
        homeModel = new HomeModel();
        this.homeView = homeView;
    }

    @Override
    public void getJpQQ(int appid,JpQQBean2 jpQQBean2) {
        Disposable jpQQ = homeModel.getJpQQ(appid, new HomeContract.Callback() {
            @Override
            public void success(JpQQBean jpQQBean) {
                // The dialog opens only on result 200; any other result is ignored.
                if (jpQQBean.getResult()==200){
                    homeView.showQQDialog(jpQQBean,jpQQBean2);
                }
            }

            @Override
            public void error(Exception e) {
                if (e instanceof UnknownHostException){
                    homeView.showMessage("请求超时");
                }
            }
        });
        compositeDisposable.add(jpQQ);
    }

    @Override
    public void clearDisposable() {
        compositeDisposable.clear();
    }

    @Override
    public void getQQGroup(String type) {
        Disposable qqGroup = homeModel.getQQGroup(type, new HomeContract.QQGroupCallback() {
            @Override
            public void success(JpQQBean2 jpQQBean2) {
                // The second request runs only when the message is the exact string "true" and
                // Constant.APPID is non-null and non-empty. APPID must also be a decimal integer
                // string, since it is passed to parseInt.
                if (jpQQBean2.getMessage().equals("true")&&Constant.APPID!=null&&!Constant.APPID.equals("")){
                    getJpQQ(Integer.parseInt(Constant.APPID), jpQQBean2);
                }
            }

            @Override
            public void error(Exception e) {

            }
        });
        compositeDisposable.add(qqGroup);
    }
}
