/*
 * Outcomes the repost presenter reports. doingHandle gets back the type it was asked for along
 * with the result.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import com.zaldenix.module.mvp.MvpView;
import personal.iyuba.personalhomelibrary.data.model.DoingHandleResult;

public interface PublishRepeatMvpView extends MvpView {
    void showMessage(String msg);
    void sendSuccess(String msg);
    void onTranslateSuccess(String result);
    void onTranslateFailed();
    void doingHandle(DoingHandleResult doingHandleResult, int type);
}
