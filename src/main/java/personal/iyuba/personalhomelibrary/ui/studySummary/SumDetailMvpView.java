/*
 * Lets the presenter show messages and deliver each loaded page of details.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import com.zaldenix.module.mvp.MvpView;

public interface SumDetailMvpView extends MvpView {

    void showToast(String msg);

    void onDetailLoadResult(DetailLoadResult result);
}
