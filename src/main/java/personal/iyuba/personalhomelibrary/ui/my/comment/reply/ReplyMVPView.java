/*
 * Callbacks for ReplyActivity's presenter: a reply was sent, a message, a translated text, and an
 * agree, read or share result.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import com.zaldenix.module.mvp.MvpView;
import personal.iyuba.personalhomelibrary.data.model.DoingHandleResult;

public interface ReplyMVPView extends MvpView {
    void onSendSuccess();
    void showMessage(String message);
    void onTranslateSuccess(String result);
    void doingHandle(DoingHandleResult result, int flag);
}
