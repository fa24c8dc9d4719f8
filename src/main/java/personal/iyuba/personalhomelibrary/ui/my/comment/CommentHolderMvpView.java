/*
 * Receives each outcome of the comment-row presenter. The translation callbacks come in two forms:
 * one for a CommentDataBean, and one for a BackBean that also carries the TextView and ImageView
 * to update.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import com.zaldenix.module.mvp.MvpView;

import android.widget.ImageView;
import android.widget.TextView;

import personal.iyuba.personalhomelibrary.data.model.BackBean;
import personal.iyuba.personalhomelibrary.data.model.CommentDataBean;

public interface CommentHolderMvpView extends MvpView {
    void showToast(String msg);

    void onUpVoteSuccess(CommentDataBean bean, int userId);

    void onTranslateSuccess(CommentDataBean bean, String res);

    void onTranslateSuccess(BackBean bean, String res, TextView tvMsg, ImageView ivTranslate);

    void onTranslateFailed(CommentDataBean bean);

    void onTranslateFailed(ImageView ivTranslate);

    void onSendCommentSuccess(int credit);
}
