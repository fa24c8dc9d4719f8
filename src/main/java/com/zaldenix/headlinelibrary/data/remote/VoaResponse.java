/*
 * Maps JSON replies for deleting a recording, fetching read-aloud recordings, uploading merged
 * audio, submitting an evaluation and voting on a comment. Gson fills each class from its
 * annotated keys, then parse() checks that reply's success marker, which is a string code, an int
 * code or a boolean depending on the class. The result is an RxJava Completable or Single that
 * either succeeds with the mapped value or fails with a Throwable holding the server message, or a
 * fixed text where the class supplies one.
 */
package com.zaldenix.headlinelibrary.data.remote;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.headlinelibrary.data.model.SendMergeAudioResult;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface VoaResponse {

    /**
     * 删除录音
     */
    class DeleteUserWork implements CompletableParser {

        @SerializedName("Message") public String message = "";
        @SerializedName("ResultCode") public String result;

        @Override
        public Completable parse() {
            // Only "001" is success; TextUtils.isEmpty catches both null and empty, so this error
            // never carries an empty message.
            if ("001".equals(result)) {
                return Completable.complete();
            } else {
                if (TextUtils.isEmpty(message)) {
                    message = "Delete user work failed!";
                }
                return Completable.error(new Throwable(message));
            }
        }
    }

    /**
     * 获取用户朗读百题斩的录音内容
     */
    class GetReadAudioData implements SingleParser<List<ReadAudioBean>> {

        @SerializedName("result") public boolean result;
        @SerializedName("message") public String message;
        @SerializedName("count") public int count;
        @SerializedName("data") public List<ReadAudioBean> data;

        @Override
        public Single<List<ReadAudioBean>> parse() {
            // Success comes from the boolean result alone; when data is absent an empty list is
            // emitted instead of null.
            if (result) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                return Single.just(data);
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * 上传合成后的音频信息接口
     */
    class SendMergeAudio implements SingleParser<SendMergeAudioResult> {

        @SerializedName("ResultCode") public int result;
        /**
         * Gson matches either capitalisation of the key into id.
         */
        @SerializedName(value = "ShuoShuoId", alternate = "ShuoshuoId") public int id;
        @SerializedName("Message") public String message;
        @SerializedName("AddScore") public int credit;
        @SerializedName("FilePath") public String path;

        @Override
        public Single<SendMergeAudioResult> parse() {
            // Both 1 and 501 are accepted, e.g. ResultCode 501, ShuoShuoId 12 and AddScore 3 yield
            // SendMergeAudioResult(12, 3, FilePath).
            if (result == 1 || result == 501) {
                return Single.just(new SendMergeAudioResult(id, credit, path));
            } else {
                if (TextUtils.isEmpty(message)) {
                    message = "send merge audio failed";
                }
                return Single.error(new Throwable(message));
            }
        }
    }

    class SendEvaluateItem implements SingleParser<Pair<Integer, String>> {

        @SerializedName("Message") public String message;
        @SerializedName("ResultCode") public int result;
        /**
         * Read as a String here, unlike the int id in SendMergeAudio, and emitted as the second
         * element of the Pair.
         */
        @SerializedName("ShuoshuoId") public String shuoshuoId;
        @SerializedName("AddScore") public int addScore;

        @Override
        public Single<Pair<Integer, String>> parse() {
            // Needs code 501 and a non-empty id; a 501 reply without ShuoshuoId still fails with
            // the server message. On success the Pair is (AddScore, ShuoshuoId).
            if (result == 501 && !TextUtils.isEmpty(shuoshuoId)) {
                return Single.just(new Pair<>(addScore, shuoshuoId));
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * 点赞评论
     */
    class VoteComment implements CompletableParser {

        /**
         * Defaults keep both fields non-null when the keys are absent, so a failure then gives an
         * empty error message rather than null.
         */
        @SerializedName("ResultCode") public String result = "";
        @SerializedName("Message") public String message = "";

        @Override
        public Completable parse() {
            if ("001".equals(result)) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable(message));
            }
        }
    }
}
