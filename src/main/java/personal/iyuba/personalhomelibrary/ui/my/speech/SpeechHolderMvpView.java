/*
 * Callbacks for one dubbing row: an error toast, an up-vote result with its bean and user id, and
 * a loaded Voa paired with the bean to share.
 */
package personal.iyuba.personalhomelibrary.ui.my.speech;

import com.zaldenix.module.mvp.MvpView;

import personal.iyuba.personalhomelibrary.data.model.SpeechListBean;
import personal.iyuba.personalhomelibrary.data.model.Voa;

public interface SpeechHolderMvpView extends MvpView {
    void showToast(String error);

    void onUpVoteSuccess(SpeechListBean bean, int userId);

    void onVoaTitleLoaded(Voa voa, SpeechListBean shareBean);
}
