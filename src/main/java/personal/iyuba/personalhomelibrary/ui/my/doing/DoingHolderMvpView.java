/*
 * Callbacks for one doing's row: toasts, deletion at a list position, translation success or
 * failure for an item, and an agree, read or share result tagged with its type.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import com.zaldenix.module.mvp.MvpView;

import personal.iyuba.personalhomelibrary.data.model.DoingDataBean;
import personal.iyuba.personalhomelibrary.data.model.DoingHandleResult;

public interface DoingHolderMvpView extends MvpView {
    void showToast(String msg);

    void onDeleteSucceed(int pos);

    void onTranslateSucceed(DoingDataBean data, String trans);

    void onTranslateFailed(DoingDataBean data);

    void doingHandle(DoingDataBean data, DoingHandleResult result, int type);
}
