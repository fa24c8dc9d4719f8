/*
 * Declares the splash screen's contract for loading ad entries from a begin time, an index and a
 * platform string. The model returns a Disposable and reports through Callback. The view extends
 * LoadingView.
 */
package com.zaldenix.CET4bible.view;

import com.zaldenix.CET4bible.model.BaseModel;
import com.zaldenix.CET4bible.presenter.IBasePresenter;
import com.zaldenix.abilitytest.model.bean.AdEntryBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface SplashContract {

    interface SplashModel extends BaseModel {

        Disposable getAdEntryAll(String beginTime, int idx, String platform, Callback callback);
    }

    interface SplashPresenter extends IBasePresenter<SplashView> {
        void getAdEntryAll(String beginTime, int idx, String platform);
    }

    interface SplashView extends LoadingView {

        /**
         * Takes a single AdEntryBean, while Callback.success delivers a List of them.
         */
        void getAdEntryAllComplete(AdEntryBean adEntryBean);
    }

    interface Callback {
        void success(List<AdEntryBean> adEntryBeanList);

        void error(Exception e);
    }
}
