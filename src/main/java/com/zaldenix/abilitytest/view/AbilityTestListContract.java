package com.zaldenix.abilitytest.view;

import com.zaldenix.abilitytest.model.BaseModel;
import com.zaldenix.abilitytest.model.bean.AdEntryBean;
import com.zaldenix.abilitytest.presenter.IBasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * MVP contract for the ability test list screen's ad loading.
 */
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
         * Returns the Disposable so the caller can cancel the request.
         */
        Disposable getAdEntryAll(String appid, int screenHeight, String str, AdCallback adCallback);
    }

    interface AdCallback {

        void success(List<AdEntryBean> entryBeanList);

        void error(Exception e);
    }
}
