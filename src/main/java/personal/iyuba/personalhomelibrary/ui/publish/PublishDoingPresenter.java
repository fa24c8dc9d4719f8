/*
 * Runs the publish screen's background work (image compression, mood upload, text-only mood
 * posting, translation and album lookup) and reports each result to the attached
 * PublishDoingMvpView. Each operation builds an Rx chain through RxUtil's IO scheduler
 * transformers and keeps its Disposable in a field, handing the previous one to RxUtil.dispose
 * before starting again. upload and sendMood share mDisposable, so starting one replaces the
 * handle of the other. Every callback checks isViewAttached before touching the view, and
 * detachView releases all four handles.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import android.text.TextUtils;
import android.util.Pair;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.AlbumList;
import personal.iyuba.personalhomelibrary.utils.SaveImage;

import timber.log.Timber;

/**
 * function:发表的presenter层
 */

public class PublishDoingPresenter extends BasePresenter<PublishDoingMvpView> {

    private final DataManager mDataManager;
    /**
     * Shared by upload and sendMood, so it holds whichever of the two was started last.
     */
    private Disposable mDisposable;
    private Disposable mCompressDisposable;
    private Disposable mTranDisposable;
    private Disposable mAlbumDiposable;

    public PublishDoingPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        // The view is detached first, so any callback that still arrives sees isViewAttached as
        // false; then all four handles are passed to RxUtil.dispose.
        RxUtil.dispose(mDisposable, mCompressDisposable, mTranDisposable, mAlbumDiposable);
    }

    public void compressImage(final File srcPicFile, final File fileTarget, final String content) {
        RxUtil.dispose(mCompressDisposable);

        // Compression runs synchronously inside the Single on the subscribing thread, and the
        // emitted value is fileTarget itself. content is passed through untouched so the view gets
        // it back with the file. Errors only go to Timber, so the view hears nothing on failure.
        mCompressDisposable = Single.create((SingleOnSubscribe<File>) emitter -> {
            long startTime = System.currentTimeMillis();
            SaveImage.compress(srcPicFile,fileTarget);
            Timber.i("compress cost: %s", System.currentTimeMillis() - startTime);
            // Skips emitting if the subscription was disposed during compression, for example by a
            // second compressImage call.
            if (!emitter.isDisposed()) {
                emitter.onSuccess(fileTarget);
            }
        }).compose(RxUtil.applySingleIoScheduler())
                .subscribe(file -> {
                            if (isViewAttached()) {
                                getMvpView().onCompressSucceed(file, content);
                            }
                        },
                        Timber::e);
    }

    public void upload(Mood mood, String longitude, String latitude, int albumId,
                       boolean isVideo) {
        // Holds at most five keys: longitude, latitude, iyu_describe, albumid and type.
        HashMap<String, String> params = new HashMap<>(5);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        if (!TextUtils.isEmpty(mood.content)) {
            params.put("iyu_describe", mood.content);
            // albumid is sent only together with a non-empty description. With content "" and
            // albumId 7, neither iyu_describe nor albumid is sent, and an albumId of 0 is never
            // sent.
            if (albumId != 0) {
                params.put("albumid", String.valueOf(albumId));
            }
        }
        //上传短视频与上传图片不同
        if (isVideo) {
            params.put("type", "video");
        }
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.uploadMood(mood.uid, mood.file, params)
                .compose(RxUtil.applyCompletableIoSchedulerWith(disposable -> {
                    // Given to the scheduler transformer to run when the upload subscribes: submit
                    // is locked and the wait dialog is shown until success or error.
                    if (isViewAttached()) {
                        getMvpView().setSubmitEnable(false);
                        getMvpView().setWaitDialog(true);
                    }
                }))
                .subscribe(() -> {
                    if (isViewAttached()) {
                        getMvpView().setWaitDialog(false);
                        getMvpView().showToast("上传成功!");
                        // On success the submit button stays disabled, because only the error path
                        // re-enables it.
                        getMvpView().onUploadSucceed();
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().setSubmitEnable(true);
                        getMvpView().setWaitDialog(false);
                        getMvpView().showToast("上传时出现错误，请稍后再试!");
                    }
                });
    }

    public void sendMood(int uid, String content, String address) {
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.sendMood(uid, content, address)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setSubmitEnable(false);
                    }
                }))
                .subscribe(pair -> {
                    if (isViewAttached()) {
                        getMvpView().setSubmitEnable(true);
                        getMvpView().onSendMoodSuccess(pair.first, pair.second);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().setSubmitEnable(true);
                        getMvpView().showToast("发布失败！");
                    }
                });
    }


    public void translate(String inputString, final String type) {
        RxUtil.dispose(mTranDisposable);

        // Submit is locked alongside translate so text is not posted mid-translation, and both are
        // unlocked on success and on error.
        mTranDisposable = mDataManager.getTranslate(inputString, type)
                .compose(RxUtil.applySingleIoSchedulerWith(disposable -> {
                    if (isViewAttached()) {
                        getMvpView().setTranslateEnable(false);
                        getMvpView().setSubmitEnable(false);
                    }
                }))
                .subscribe(result -> {
                    if (isViewAttached()) {
                        getMvpView().setTranslateEnable(true);
                        getMvpView().setSubmitEnable(true);
                        getMvpView().onTranslateSuccess(result);
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().setTranslateEnable(true);
                        getMvpView().setSubmitEnable(true);
                        getMvpView().showToast("翻译失败，请稍后再试!");
                    }
                });
    }

    public void getAlbumList(int page, String uid) {
        RxUtil.dispose(mAlbumDiposable);

        mAlbumDiposable = mDataManager.getAlbumList(page, uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(answers -> {
                    if (isViewAttached()) {
                        // Only the first album of the returned page is used, as the default album.
                        // An empty list gives a "no data" toast instead.
                        if (answers.size() > 0) {
                            getMvpView().onDefaultAlbumLoaded(answers.get(0));
                        } else {
                            getMvpView().showToast("暂无数据!");
                        }
                    }
                }, e -> {
                    Timber.e(e);
                    if (isViewAttached()) {
                        getMvpView().showToast("获取数据失败！");
                    }
                });
    }
}
