/*
 * Maps two JSON replies, one for a user's profile counters and one for posting to a circle. Each
 * parse() converts the decoded fields into an Rx result: a UserBasicInfo or plain completion on
 * success, otherwise an error carrying the server message, with a fallback text for the profile
 * reply when that message is blank.
 */
package com.zaldenix.headlinelibrary.data.remote;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.UserBasicInfo;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface CnApiResponse {

    /**
     * String fields start as empty strings, so a key absent from the JSON leaves "" instead of
     * null.
     */
    class GetUserBasicInfo implements SingleParser<UserBasicInfo> {

        @SerializedName("result") public int result;
        @SerializedName("message") public String message = "";
        @SerializedName("credits") public int credit;
        @SerializedName("money") public int money;
        @SerializedName("follower") public int follower;
        @SerializedName("following") public int following;
        @SerializedName("relation") public int relation;
        @SerializedName("gender") public String gender = "";
        @SerializedName("text") public String text = "";
        @SerializedName("distance") public String distance = "";
        @SerializedName("username") public String username = "";
        @SerializedName("vipStatus") public String vipStatus = "";
        @SerializedName("views") public int views;
        @SerializedName("blogs") public int blogs;
        @SerializedName("sharings") public int sharings;
        @SerializedName("doings") public int doings;

        @Override
        public Single<UserBasicInfo> parse() {
            // Only result 201 counts as success; every other code, including 200, ends in an
            // error.
            if (result == 201) {
                return Single.just(new UserBasicInfo(credit, money, follower,
                        following, relation, doings, views, gender, text, distance));
            } else {
                // Overwrites the field itself, so a later read of message also sees the fallback
                // text.
                if (TextUtils.isEmpty(message)) {
                    message = "request user basic info failed";
                }
                return Single.error(new Throwable(message));
            }
        }
    }

    class SendIyuCircle implements CompletableParser {

        @SerializedName("message") public String message;
        @SerializedName("result") public int result;

        @Override
        public Completable parse() {
            // Success rests on the message text being exactly "OK", case-sensitive, not on the
            // result code; a null message takes the error branch and gives an error whose message
            // is null.
            if ("OK".equals(message)) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable(message));
            }
        }
    }
}
