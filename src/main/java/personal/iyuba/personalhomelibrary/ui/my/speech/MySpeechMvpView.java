/*
 * Callbacks for a paged dubbing list: swipe, endless-scroll and wait-dialog switches, toasts, the
 * first and later pages, credit after a share, and a deletion by position.
 */
package personal.iyuba.personalhomelibrary.ui.my.speech;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.iyuba.personalhomelibrary.data.model.SpeechListBean;

public interface MySpeechMvpView extends MvpView {
    void setSwipe(boolean refresh);
    void setRecyclerEndless(boolean endless);
    void setWaitDialog(boolean show);
    void showToast(String msg);
    void onLatestLoaded(List<SpeechListBean> data);
    void onMoreLoaded(List<SpeechListBean> data, int pageNumber);
    void onShareCreditAdded(int creditChange, int totalCredit);
    void onDeleteWorkSucceed(int position);
}
