/*
 * Callbacks a view implements to receive a page of headline categories, short messages and the
 * swipe-refresh state.
 */
package personal.iyuba.personalhomelibrary.ui.my.art;

import com.zaldenix.module.mvp.MvpView;
import java.util.List;
import personal.iyuba.personalhomelibrary.data.model.HeadlineCategory;

public interface ArtListMVPView extends MvpView {
    void getArtList(List<HeadlineCategory> list, int page);
    void showToast(String s);
    void setSwipe(boolean is);
}
