/*
 * Sends text to DataManager.getTranslate on a background scheduler and routes the outcome to the
 * dialog view. A reply that starts with the banned-word marker goes to onBadInfo, any other reply
 * goes to onTranslateSuccess, and an error goes to showMessage. Nothing is delivered once the view
 * is detached.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.functions.Consumer;

import personal.iyuba.personalhomelibrary.data.DataManager;

import timber.log.Timber;

public class DialogPresenter extends BasePresenter<DialogMvpView> {

    private final DataManager mDataManager = DataManager.getInstance();

    /*get translate result*/
    /*@param iosText 想要翻译的文字
     * @param type 类型*/
    public void translate(String iosText, String type) {
        // The subscription is not stored, so each call runs as an independent request and a later
        // call does not cancel an earlier one.
        mDataManager.getTranslate(iosText, type)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {

                        if (isViewAttached()) {
                            // The marker is four characters long, so substring(4) passes on only
                            // the listed words. A reply that is exactly the marker fails the
                            // length check and is handled as a translation.
                            if (result.length() > 4 && result.startsWith("有违禁词")) {
                                getMvpView().onBadInfo(result.substring(4));
                            } else {
                                getMvpView().onTranslateSuccess(result);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        if (isViewAttached()) {
                            getMvpView().showMessage("翻译失败，请稍后再试!");
                        }
                    }
                });
    }
}
