/*
 * What UploadImagePresenter needs from its screen: toasts, the submit button, a wait dialog, the
 * upload outcome and a Context.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import com.zaldenix.module.mvp.MvpView;
import android.content.Context;

public interface UploadImageMvpView extends MvpView {
    void showToast(String message);
    void setSubmit(boolean able);
    void setWaitDialog(boolean show);
    void onUploadAccomplished();
    void onUploadFailed(String message);
    Context getContext();
}
