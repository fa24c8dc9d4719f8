/*
 * Connects the chat screen to DataManager: it loads pages of messages, sends several kinds of
 * message, compresses images and withdraws messages, reporting each outcome to the attached view.
 * Every send goes through the fifteen-argument sendMessageLetter, which builds a signed multipart
 * form and an optional file part. The convenience methods fill in the message type and, except for
 * location sends, take coordinates from the LocationInfo stored by setLocation. Page loads keep
 * one disposable, compress and withdraw share another, and each is replaced by the next call;
 * sends accumulate in a composite. detachView disposes all of them.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.text.TextUtils;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.LocationInfo;
import personal.iyuba.personalhomelibrary.data.model.MessageBean;
import personal.iyuba.personalhomelibrary.data.model.ResultBean;
import personal.iyuba.personalhomelibrary.data.remote.AiResponse;
import personal.iyuba.personalhomelibrary.utils.SaveImage;

import timber.log.Timber;

public class ChattingPresenter extends BasePresenter<ChattingMvpView> {

    private final DataManager mDataManager;
    /**
     * Only the latest page load is kept, and a new refresh disposes the previous one so an older
     * page cannot arrive after a newer one.
     */
    private Disposable mLetterDisposable;

    /**
     * Supplies the location attached to text, file and article sends. checkLocal replaces null
     * with an empty LocationInfo.
     */
    private LocationInfo mLocalInfo;
    /**
     * compressThenUpload and withDraw share this slot, so starting either one cancels an
     * unfinished run of the other.
     */
    private Disposable mSendDisposable;
    private final CompositeDisposable mSendingDisposables = new CompositeDisposable();

    public ChattingPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Disposing before super.detachView stops pending callbacks from reaching the view while
        // it is being detached.
        RxUtil.dispose(mLetterDisposable, mSendDisposable);
        mSendingDisposables.clear();
        super.detachView();
    }

    public void refreshMessageLetters(int toId, int toTopicId, int fromAppId, int pageNum,
                                      int pageSize, String isSpecial) {
        // Defaults scrollToLast to false.
        refreshMessageLetters(toId, toTopicId, fromAppId, pageNum, pageSize, isSpecial, false);
    }

    public void refreshMessageLetters(int toId, int toTopicId, int fromAppId, final int pageNum,
                                      int pageSize, String isSpecial, final boolean scrollToLast) {
        RxUtil.dispose(mLetterDisposable);
        mLetterDisposable = mDataManager.getChatMessage(toId, toTopicId, fromAppId, pageNum, pageSize, isSpecial)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<AiResponse.GetMessage>() {
                    @Override
                    public void accept(AiResponse.GetMessage messageLetters) throws Exception {
                        if (isViewAttached()) {
                            final List<MessageBean> entrances = messageLetters.data;
                            // An empty page is taken to mean there is no more history. The view
                            // shows a toast and stops its refreshing indicator, just as it does
                            // after a non-empty page.
                            if (entrances.size() > 0) {
                                getMvpView().onMessageLettersRefreshed(entrances, pageNum, scrollToLast);
                                getMvpView().onMessageUserList(messageLetters.atIds);
                                getMvpView().setRefreshing(false);
                            } else {
                                Timber.i("no history message exist.");
                                getMvpView().showMessage("没有更多消息了");
                                getMvpView().setRefreshing(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        Timber.e("refresh content failed.");
                        if (isViewAttached()) {
                            getMvpView().setRefreshing(false);
                        }
                    }
                });
    }

    public void setLocation(LocationInfo localInfo) {
        mLocalInfo = localInfo;
    }

    public void sendMessageLetter(int toId, int toTopicId, int fromAppId, String message,
                                  String isSpecial, String atIds) {
        // checkLocal must run first, because reading mLocalInfo's fields when setLocation was
        // never called would dereference null.
        checkLocal();
        sendMessageLetter(toId, toTopicId, fromAppId, message, "", 0, "",
                "", "", "", mLocalInfo.longitude, mLocalInfo.latitude,
                mLocalInfo.address, isSpecial, atIds);
    }

    public void sendMessageFile(int toId, int toTopicId, int fromAppId, String filePath,
            String isSpecial) {
        // Only file sends show the wait dialog. The success and error callbacks of
        // sendMessageLetter close it.
        getMvpView().setWaitDialog(true);
        checkLocal();
        sendMessageLetter(toId, toTopicId, fromAppId, "", filePath, 0, "",
                "", "", "", mLocalInfo.longitude, mLocalInfo.latitude,
                mLocalInfo.address, isSpecial, "");
    }

    public void sendMessageArt(int toId, int toTopicId, int topicId, String topicIdType,
            String topicIdTitle, String topicIdDesc, String topicIdPic, String isSpecial) {
        checkLocal();
        // The literal 5 takes the fromAppId position, so it is sent as the form's "type" field.
        sendMessageLetter(toId, toTopicId, 5, "", "", topicId, topicIdType,
                topicIdTitle, topicIdDesc, topicIdPic, mLocalInfo.longitude, mLocalInfo.latitude,
                mLocalInfo.address, isSpecial, "");
    }

    public void sendMessageLocation(int toId, int toTopicId, String longitude, String latitude,
            String location, String isSpecial) {
        // Location sends use the coordinates given by the caller, not mLocalInfo, so checkLocal is
        // not needed here; the type is 7.
        sendMessageLetter(toId, toTopicId, 7, "", "", 0, "",
                "", "", "", longitude, latitude,
                location, isSpecial, "");
    }
    public void sendMessageLetter(int toId, int toTopicId, int fromAppId, String message,
            String url, int topicId, String topicIdType, String topicIdTitle, String topicIdDesc,
            String topicIdPic, String longitude, String latitude, String location,
            String isSpecial, String atIds) {
        // When no user is logged in (user id 0), the method returns without sending anything and
        // without calling back the view.
        if (IyuUserManager.getInstance().getUserId() == 0) {
            return;
        }

        // A toId of 0 sends an empty group id. For example, toId 42 sends "42".
        String newResult = toId != 0 ? String.valueOf(toId) : "";
        // When isSpecial is "special", to_uid is sent empty; otherwise toTopicId is sent as a
        // string. isSpecial must not be null, because equals is called on it.
        String toUserId = isSpecial.equals("special") ? "" : String.valueOf(toTopicId);
        String protocol = "60002";
        String sign = buildV2Sign(protocol, String.valueOf(IyuUserManager.getInstance().getUserId()));
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("from_uid", String.valueOf(IyuUserManager.getInstance().getUserId()))
                .addFormDataPart("to_uid", toUserId)
                .addFormDataPart("to_groupid", newResult)
                .addFormDataPart("type", String.valueOf(fromAppId))
                .addFormDataPart("msg", message)
                .addFormDataPart("protocol", protocol)
                .addFormDataPart("platform", "android")
                .addFormDataPart("sign", sign)
                .addFormDataPart("topic_id", String.valueOf(topicId))
                .addFormDataPart("topic_idindex", "0")
                .addFormDataPart("topic_idtype", topicIdType)
                .addFormDataPart("topic_idtitle", topicIdTitle)
                .addFormDataPart("topic_iddesc", topicIdDesc)
                .addFormDataPart("topic_idpic", topicIdPic)
                .addFormDataPart("longitude", longitude)
                .addFormDataPart("latitude", latitude)
                .addFormDataPart("location", location)
                .addFormDataPart("format", "json")
                .addFormDataPart("flag", isSpecial);
        // The atuids field is sent only when there are mentions, so a plain send omits it
        // entirely.
        if (!TextUtils.isEmpty(atIds)) {
            builder.addFormDataPart("atuids", atIds);
        }

        // url is a local file path, and the empty string means "no attachment". A null url would
        // throw here.
        if(! url.isEmpty()) {
            File file = new File(url);
            // The multipart filename is the encoded path, and the file's bytes are sent as
            // application/octet-stream.
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + EnDecodeUtils.encode(url) + "\""), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        MultipartBody multipartBody = builder.build();
        // Each send is tracked on its own, so a new send, compress or withdraw does not cancel
        // one still running.
        mSendingDisposables.add(mDataManager.sendMessage(multipartBody)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().setWaitDialog(false);
                            // A non-zero result counts as success and is passed to the view. A
                            // result of 0 is only logged, though the wait dialog has already been
                            // closed.
                            if (result != 0) {
                                getMvpView().onSendMessageLetterSuccess(result);
                            } else {
                                Timber.e("send message letter fail.");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                        Timber.e("send message letter fail.");
                        getMvpView().showMessage("send message letter fail.");
                        getMvpView().setWaitDialog(false);
                    }
                }));
    }

    public void compressThenUpload(final File srcPicFile, final File targetFile) {
        RxUtil.dispose(mSendDisposable);
        mSendDisposable = Single.create(new SingleOnSubscribe<File>() {
            @Override
            public void subscribe(SingleEmitter<File> emitter) throws Exception {
                final long start = System.currentTimeMillis();
                SaveImage.compress(srcPicFile,targetFile);
                Timber.i("compress cost: %s", System.currentTimeMillis() - start);
                // The disposed check avoids emitting after compression was cancelled.
                // SaveImage.compress writes into targetFile, and that same File is emitted.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(targetFile);
                }
            }
        }).compose(RxUtil.<File>applySingleIoScheduler())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onCompressSucceed(file);
                        }
                    }
                }, throwable -> {
                    Timber.e(throwable);
                });
    }

    public void withDraw(int userId, int toId, int toTopicId,  int messageId,int position) {
        RxUtil.dispose(mSendDisposable);
        mSendDisposable = mDataManager.withDraw(userId, toId,toTopicId, messageId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean response) throws Exception {
                        if (isViewAttached()) {
                            // A result of 1 means the withdrawal succeeded. The position is passed
                            // back unchanged so the view can update that item; any other result
                            // shows a failure toast.
                            if (response.result == 1) {
                                getMvpView().withDrawSuccess(position);
                                Timber.e("withDraw" + response.message);
                            } else {
                                getMvpView().showMessage("撤销失败");
                                Timber.e("withDraw fail.");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getMvpView().showMessage("撤销失败");
                        Timber.e(throwable);
                        Timber.e("withDraw fail.");
                    }
                });
    }

    /**
     * Computes the MD5 of userId, then the protocol, then a fixed salt. For user 123 and protocol
     * "60002", the hashed text is "12360002" followed by the salt.
     */
    private String buildV2Sign(String p, String userId) {
        final StringBuilder builder = new StringBuilder();
        builder.append(userId)
                .append(p)
                .append("SIGN_SALT_PLACEHOLDER");
        return MD5.getMD5ofStr(builder.toString());
    }

    private void checkLocal() {
        if (mLocalInfo == null) {
            mLocalInfo = new LocationInfo();
        }
    }
}
