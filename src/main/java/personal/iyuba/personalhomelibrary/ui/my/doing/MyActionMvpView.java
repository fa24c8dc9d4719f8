/*
 * Callbacks for a paged list of doings: endless-scroll and swipe switches, toasts, the first page,
 * and later pages with their page number.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.iyuba.personalhomelibrary.data.model.DoingDataBean;

public interface MyActionMvpView extends MvpView {
    void setRecyclerEndless(boolean endless);
    void setSwipe(boolean swipe);
    void showToast(String message);
    void onInitDoingsLoaded(List<DoingDataBean> dataBeans);
    void onMoreDoingsLoaded(List<DoingDataBean> dataBeans, int page);
}
