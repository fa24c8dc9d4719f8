/*
 * Gson model for one course comment; the display name falls back to the user id when no user name
 * was sent.
 */
package com.zaldenix.imooclib.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CourseComment {

    @SerializedName("id")
    public String id;
    @SerializedName("ShuoShuo")
    public String shuoshuo;

    @SerializedName("Title")
    public String title;

    @SerializedName("CreateDate")
    public String createDate;

    @SerializedName("ShuoShuoType")
    public String shuoshuoType;

    @SerializedName("Userid")
    public String userId;

    @SerializedName("UserName")
    public String username;

    @SerializedName("vip")
    public String vip;

    @SerializedName("ImgSrc")
    public String imgSrc;

    @SerializedName("TopicId")
    public int topicId;

    @SerializedName("backId")
    public int backId;

    @SerializedName("agreeCount")
    public String agreeCount;

    @SerializedName("againstCount")
    public String againstCount;

    @SerializedName("star")
    public int star;

    /**
     * Covers both a null and an empty username, returning userId in either case, which may itself
     * be null.
     */
    public String getUsername() {
        if (TextUtils.isEmpty(username)) {
            return userId;
        } else {
            return username;
        }
    }
}
