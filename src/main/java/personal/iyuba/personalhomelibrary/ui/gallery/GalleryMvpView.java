/*
 * Callbacks for the photo pager: handler gets back the action code that succeeded.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import com.zaldenix.module.mvp.MvpView;

public interface GalleryMvpView extends MvpView {
    void handler(int code);
    void showMessage(String msg);
}
