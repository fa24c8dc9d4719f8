/*
 * Callbacks for a web blog view: a toast, or the loaded title, HTML and avatar.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import com.zaldenix.module.mvp.MvpView;

public interface WebBlogMVPView extends MvpView {
    void showToast(String message);
    void onWebSuccess(String title, String html, String avatar);
}
