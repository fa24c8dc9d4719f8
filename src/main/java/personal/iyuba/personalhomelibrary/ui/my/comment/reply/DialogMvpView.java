/*
 * Callbacks for a dialog view: messages, a finished translation and a bad-info notice.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import com.zaldenix.module.mvp.MvpView;

public interface DialogMvpView extends MvpView {
    void showMessage(String words);
    void onTranslateSuccess(String words);
    void onBadInfo(String badInfo);
}
