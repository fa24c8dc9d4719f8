/*
 * Gson model for one reply to a comment. It uses the same JSON keys as Comment, but with
 * lowerCamel field names and some different types: Userid and star are ints, and againstCount is a
 * String. getUsername gives a label to display.
 */
package com.zaldenix.headlinelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ReplyComment {
    /**
     * id
     */
    @SerializedName("id")
    public String id;
    /**
     * 获取评论类型
     * 0：新闻类评论
     * 1：配音和视频类评论
     * 2：配音的删除评论
     */
    @SerializedName("ShuoShuoType")
    public String shuoShuoType;

    /**
     * 回复类型
     */
    @SerializedName("backId")
    public int backId;
    /**
     * 发布评论的用户id
     */
    @SerializedName("Userid")
    public int userid;
    /**
     * 发布评论的用户的头像路径
     */
    @SerializedName("ImgSrc")
    public String imgSrc;
    /**
     * 发布评论的用户名
     */
    @SerializedName("UserName")
    public String username;
    /**
     * 评论发布时间
     */
    @SerializedName("CreateDate")
    public String createDate;
    /**
     * 评论内容
     */
    @SerializedName("ShuoShuo")
    public String shuoShuo;
    /**
     * 该评论被踩的次数
     */
    @SerializedName("againstCount")
    public String againstCount;
    /**
     * 该评论被点赞的次数
     */
    @SerializedName("agreeCount")
    public int agreeCount;
    /**
     * 是否是名师
     * 0 - 不是
     * 3 - 名师
     */
    @SerializedName("vip")
    public String vip;
    /**
     * star is an int here but a String in Comment, so a non-numeric star value makes Gson fail to
     * parse the reply.
     */
    @SerializedName("star")
    public int star;

    public String getUsername(){
        if (TextUtils.isEmpty(username)){
            // Because userid is an int, the fallback is its decimal text, for example 1057. It is
            // 0 when the JSON had no Userid.
            return userid + "";
        }else {
            return username;
        }
    }
}
