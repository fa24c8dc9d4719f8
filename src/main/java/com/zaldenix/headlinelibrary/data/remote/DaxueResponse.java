/*
 * Maps JSON replies for comment, like, study-record, listening-record and ranking requests into Rx
 * results. Gson fills each class from the keys in its @SerializedName annotations, then parse()
 * checks that reply's own success marker (a string code, an int code or the message text), turns a
 * null list into an empty one, and either emits a value or fails with a Throwable carrying the
 * server message. Completable types report success only; Single types also hand back data such as
 * a comment page, a StudyGain or the first LikeInfo.
 */
package com.zaldenix.headlinelibrary.data.remote;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.headlinelibrary.data.model.LikeInfo;
import com.zaldenix.headlinelibrary.data.model.RankUser;
import com.zaldenix.headlinelibrary.data.model.RecordListen;
import com.zaldenix.headlinelibrary.data.model.ReplyComment;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.GsonUtils;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置类
 */
public interface DaxueResponse {

    /**
     * 获取主题评论的返回内容
     */
    class GetComment implements SingleParser<Pair<List<Comment>, Integer>> {

        /**
         * Kept as a String, so parse() compares text rather than numbers.
         */
        @SerializedName("ResultCode") public String result;
        @SerializedName("Message") public String message;
        @SerializedName("PageNumber") public int pageNumber;
        @SerializedName("TotalPage") public int totalPage;
        @SerializedName("FirstPage") public int firstPage;
        @SerializedName("PrevPage") public int prevPage;
        @SerializedName("LastPage") public int lastPage;
        @SerializedName("NextPage") public int nextPage;
        @SerializedName("ShuoShuoId") public int shuoShuoId;
        @SerializedName("AddScore") public int addScore;
        @SerializedName("starCounts") public int starCounts;
        @SerializedName("data") public List<Comment> data;

        @Override
        public Single<Pair<List<Comment>, Integer>> parse() {
            // Two codes mean success, "511" and "510". The emitted Pair is the comment list with
            // the page number, e.g. PageNumber 2 with ten comments gives (ten comments, 2);
            // TotalPage and the other paging fields are not part of the result.
            if ("511".equals(result) || "510".equals(result)) {
                //成功获取评论内容
                if (data == null) {
                    // An absent data key yields an empty page rather than a null list.
                    data = new ArrayList<>();
                }
                // Fills each comment's replies in place, so every comment in the emitted list ends
                // with a non-null replies list.
                for (Comment comment : data) {
                    // backList may be a JSON array or some other JSON value; only an array is
                    // converted into replies, anything else (or a missing backList) gives an empty
                    // list.
                    if (comment.backList != null && comment.backList.isJsonArray()) {
                        // Writes the raw JSON element back to text and parses it again as a list
                        // of ReplyComment objects.
                        comment.replies = GsonUtils.toObjectList(comment.backList.toString(), ReplyComment.class);
                    } else {
                        comment.replies = new ArrayList<>();
                    }
                }
                return Single.just(new Pair<>(data, pageNumber));
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * 发送评论
     */
    class SendComment implements CompletableParser {

        @SerializedName("ResultCode") public String resultCode;
        @SerializedName("Message") public String message;

        @Override
        public Completable parse() {
            // Only "501" counts as sent; any other code fails with Message as the error text,
            // which is null when the key is absent.
            if ("501".equals(resultCode)) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable(message));
            }
        }
    }

    /**
     * 点赞评论
     */
    class UpVoteComment implements CompletableParser {

        @SerializedName("ResultCode") String resultCode;
        @SerializedName("Message") String message = "";

        @Override
        public Completable parse() {
            // Success code is "001"; Message defaults to empty, so a failing reply without it
            // gives an error with an empty message.
            if ("001".equals(resultCode)) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable(message));
            }
        }
    }

    /**
     * 上传学习记录
     */
    class UploadRecord implements SingleParser<StudyGain> {

        @SerializedName("result") public int result;
        @SerializedName("message") public String message = "";
        /**
         * Gson fills credit from either spelling of the key; if both appear, the one read last
         * wins.
         */
        @SerializedName(value = "jiFen", alternate = "jifen") public int credit;
        @SerializedName("reward") public int reward;
        @SerializedName("rewardMessage") public String rewardMessage;

        @Override
        public Single<StudyGain> parse() {
            // Both 0 and 1 count as success, e.g. result 0 with jiFen 5 and reward 0 yields
            // StudyGain(5, 0, rewardMessage).
            if (result == 1 || result == 0) {
                return Single.just(new StudyGain(credit, reward, rewardMessage));
            } else {
                // A blank or absent message is replaced in the field itself, so the error always
                // carries some text.
                if (TextUtils.isEmpty(message)) {
                    message = "upload record failed.";
                }
                return Single.error(new Throwable(message));
            }
        }
    }

    class GetLikeCount implements SingleParser<LikeInfo> {

        @SerializedName("data") public List<LikeInfo> data;
        @SerializedName("ResultCode") public int resultCode;
        @SerializedName("total") public int total;

        @Override
        public Single<LikeInfo> parse() {
            // Needs code 701 and at least one entry, and emits only the first LikeInfo; the error
            // in the other branch has no message, so a wrong code and an empty list look the same
            // to the caller.
            if (701 == resultCode && data != null && data.size() > 0) {
                return Single.just(data.get(0));
            } else {
                return Single.error(new Throwable());
            }
        }
    }

    class GetRecordListen implements SingleParser<List<RecordListen>> {

        @SerializedName("result") public int result;
        @SerializedName("data") public List<RecordListen> data;

        @Override
        public Single<List<RecordListen>> parse() {
            // Only result 1 succeeds; a null data list becomes empty so the emitted list is never
            // null.
            if (result == 1) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                return Single.just(data);
            } else {
                return Single.error(new Throwable());
            }
        }
    }

    class GetEvalRankList implements SingleParser<Pair<RankUser, List<RankUser>>> {

        @SerializedName("result") public int result;
        @SerializedName("message") public String message;
        @SerializedName("myid") public int myid;
        @SerializedName("myname") public String myname;
        @SerializedName("mycount") public int mycount;
        @SerializedName("myscores") public int myscores;
        @SerializedName("myranking") public int myranking;
        @SerializedName("vip") public String vip;
        @SerializedName("myimgSrc") public String myimgSrc;
        @SerializedName("data") public List<RankUser> data;

        @Override
        public Single<Pair<RankUser, List<RankUser>>> parse() {
            // Success is decided by the message text "Success", not by result. The caller's own
            // entry is rebuilt from the my* fields into a RankUser whose sort copies ranking, e.g.
            // myranking 7 gives ranking 7 and sort 7; the Pair is (own entry, ranking list).
            if ("Success".equals(message)) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                final RankUser user = new RankUser();
                user.uid = myid;
                user.name = myname;
                user.imgSrc = myimgSrc;
                user.count = mycount;
                user.scores = myscores;
                user.ranking = myranking;
                user.sort = myranking;
                user.vip = vip;
                return Single.just(Pair.create(user, data));
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }


    class GiveFive implements SingleParser<String> {

        @SerializedName("ResultCode") public String resultCode;
        @SerializedName("Msg") public String msg;
        @SerializedName("total") public String total;


        @Override
        public Single<String> parse() {
            // On "001" emits total as the string from the reply; other codes fail with Msg as the
            // error text.
            if ("001".equals(resultCode)) {
                return Single.just(total);
            } else {
                return Single.error(new Throwable(msg));
            }
        }
    }
}
