/*
 * MVP contract for loading ad entries. The presenter's getAdEntryAll drives the model, which
 * starts the request and reports a list or an exception through AdCallback. The view then receives
 * a single AdEntryBean.
 */
package com.zaldenix.abilitytest.view;

import com.zaldenix.CET4bible.model.BaseModel;
import com.zaldenix.CET4bible.presenter.IBasePresenter;
import com.zaldenix.CET4bible.view.LoadingView;
import com.zaldenix.abilitytest.model.bean.AdEntryBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface AbilityTestListContract {

    interface AbilityTestView extends LoadingView {
        void getAdEntryAllComplete(AdEntryBean entryBean);
    }

    interface AbilityTestPresenter extends IBasePresenter<AbilityTestView> {

        /**
         * 获取广告
         */
        void getAdEntryAll(String appid, int screenHeight, String str);
    }

    interface AbilityTestModel extends BaseModel {

        /**
         * The returned Disposable lets the caller cancel the request.
         */
        Disposable getAdEntryAll(String appid, int screenHeight, String str, AdCallback adCallback);
    }

    interface AdCallback {

        void success(List<AdEntryBean> entryBeanList);

        void error(Exception e);
    }
}
