/*
 * Gson-mapped responses for the daxue host, covering study record upload and course comment
 * counts, lists and posting. Each converts itself to a Single or Completable. Success codes vary
 * by endpoint: 0 or 1 for uploads, the strings "510" or "511" for counts and lists, and only "501"
 * for posting. A failure becomes an error whose Throwable carries the server's message.
 */
package com.zaldenix.imooclib.data.remote;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.imooclib.data.model.CourseComment;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface DaxueResponse {

    class UploadRecord implements SingleParser<StudyGain> {

        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message = "";

        @SerializedName("jifen")
        public int credit;

        @SerializedName("reward")
        public int reward;

        @SerializedName("rewardMessage")
        public String rewardMessage;

        @Override
        public Single<StudyGain> parse() {
            // Both 0 and 1 count as success, so a response without a result field still emits a
            // StudyGain.
            if (result == 1 || result == 0) {
                return Single.just(new StudyGain(credit, reward, rewardMessage));
            } else {

                // Replaces a null or empty message so the error always has text.
                if (TextUtils.isEmpty(message)) {
                    message = "upload record failed";
                }

                return Single.error(new Throwable(message));
            }
        }
    }

    // ------------------------------课程评论 API----------------------------------------

    class GetCourseCounts implements SingleParser<Pair<Integer, Integer>> {

        /**
         * ResultCode is a string here, so the success check compares strings rather than ints.
         */
        @SerializedName("ResultCode")
        public String resultCode;

        @SerializedName("Message")
        public String message;

        @SerializedName("starCounts")
        public int starCounts;

        @SerializedName("Counts")
        public int counts;

        @Override
        public Single<Pair<Integer, Integer>> parse() {

            // Emits (counts, starCounts) in that order. On failure the error message may be null
            // if the server sent none.
            if ("511".equals(resultCode) || "510".equals(resultCode)) {
                return Single.just(new Pair<>(counts, starCounts));
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    class GetCourseComment implements SingleParser<Pair<List<CourseComment>, Integer>> {
        @SerializedName("ResultCode")
        public String result;

        @SerializedName("Message")
        public String message;

        @SerializedName("ShuoShuodId")
        public int shuoShuodId;

        @SerializedName("AddScore")
        public int addScore;

        @SerializedName("FilePath")
        public String filePath;

        /**
         * 分页的首页
         */
        @SerializedName("FirstPage")
        public int firstPage;

        /**
         * 分页的末页
         */
        @SerializedName("LastPage")
        public int lastPage;

        /**
         * 下一页
         */
        @SerializedName("NextPage")
        public int nextPage;

        /**
         * 前一页
         */
        @SerializedName("PrevPage")
        public int prevPage;

        /**
         * 页数
         */
        @SerializedName("TotalPage")
        public int totalPage;

        /**
         * 当前页
         */
        @SerializedName("PageNumber")
        public int pageNumber;

        /**
         * 评论数，如果是回答则是回答数
         */
        @SerializedName("Counts")
        public int counts;

        @SerializedName("starCounts")
        public int starCounts;

        @SerializedName("data")
        public List<CourseComment> data;

        @Override
        public Single<Pair<List<CourseComment>, Integer>> parse() {

            // Accepts the same "510" and "511" codes as GetCourseCounts.
            if ("511".equals(result) || "510".equals(result)) {

                if (data == null) {
                    data = new ArrayList<>();
                }

                // Returns pageNumber with the list so the caller knows which page arrived. A null
                // data array has already been replaced by an empty list.
                return Single.just(new Pair<>(data, pageNumber));
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }


    /**
     * 501 成功
     */
    class SendCourseComment implements CompletableParser {
        @SerializedName("ResultCode")
        public String resultCode;

        @SerializedName("Message")
        public String message;

        @SerializedName("ShuoShuodId")
        public int shuoShuodId;

        @SerializedName("AddScore")
        public int addScore;

        @SerializedName("FilePath")
        public String filePath;

        @Override
        public Completable parse() {
            // Any ResultCode other than "501", including a missing one, becomes an error carrying
            // the server's message.
            if ("501".equals(resultCode)) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable(message));
            }
        }
    }

}
