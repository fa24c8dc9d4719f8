/*
 * Fetches a page of MbText items from DataManager on the IO scheduler and passes them to the
 * attached view. Failures are only logged through Timber.
 */
package com.zaldenix.imooclib.ui.content;

import android.annotation.SuppressLint;

import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

public class CourseHolderPresenter extends BasePresenter<CourseHolderMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();

    @SuppressLint("CheckResult")
    public void getMbTexts(int offset, int limit) {
        mDataManager.getMbTexts(offset, limit)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<MbText>>() {
                    @Override
                    public void accept(List<MbText> mbTexts) throws Exception {
                        // The view can detach while the request runs; the loaded list is then
                        // dropped rather than delivered.
                        if (isViewAttached()) {
                            getMvpView().onMbTextsLoaded(mbTexts);
                        }
                    }
                }, e -> Timber.e(e));
    }

}
