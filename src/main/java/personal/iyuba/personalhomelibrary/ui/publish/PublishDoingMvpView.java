/*
 * A Context plus callbacks for the publishing screen: toasts, submit and translate button states,
 * a wait dialog, upload and send results, a compressed file with its text, a translation, and the
 * default album.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import com.zaldenix.module.mvp.MvpView;
import android.content.Context;
import java.io.File;
import personal.iyuba.personalhomelibrary.data.model.AlbumList;

public interface PublishDoingMvpView extends MvpView {
    Context getContext();
    void showToast(String msg);
    void setSubmitEnable(boolean enable);
    void setTranslateEnable(boolean enable);
    void setWaitDialog(boolean show);
    void onUploadSucceed();
    void onSendMoodSuccess(int result, int id);
    void onCompressSucceed(File f, String txt);
    void onTranslateSuccess(String txt);
    void onDefaultAlbumLoaded(AlbumList defaultAlbumInfo);
}
