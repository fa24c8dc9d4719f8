/*
 * Callbacks for one video row: a message, and an agree or share result returned with its VideoData
 * and type code.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import com.zaldenix.module.mvp.MvpView;

import personal.iyuba.personalhomelibrary.data.model.DoingHandleResult;
import personal.iyuba.personalhomelibrary.data.model.VideoData;

public interface VideoListItemImpl extends MvpView {
    void showMessage(String msg);

    void doingHandle(VideoData bean, DoingHandleResult result, int type);
}
