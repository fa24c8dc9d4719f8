/*
 * Holds one comment parsed by Gson from server JSON. Each field is bound to a JSON key by
 * @SerializedName. Nested replies arrive as a raw JsonElement in backList, while replies holds
 * ReplyComment objects. replies has no annotation, so Gson fills it only from a key named replies.
 * isshowmore, isselectzan and isTrans start as false and are filled only if the JSON has keys with
 * those exact names.
 */
package com.zaldenix.headlinelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Comment {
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
    public String ShuoShuoType;
    /**
     * 评论类型
     */
    @SerializedName("TopicId")
    public int TopicId;
    /**
     * 回复类型
     */
    @SerializedName("backId")
    public int backId;
    /**
     * 发布评论的用户id
     */
    @SerializedName("Userid")
    public String Userid;
    /**
     * 发布评论的用户的头像路径
     */
    @SerializedName("ImgSrc")
    public String ImgSrc;
    /**
     * 发布评论的用户名
     */
    @SerializedName("UserName")
    public String UserName;
    /**
     * 评论发布时间
     */
    @SerializedName("CreateDate")
    public String CreateDate;
    /**
     * 评论内容
     */
    @SerializedName("ShuoShuo")
    public String ShuoShuo;
    /**
     * 该评论被踩的次数
     */
    @SerializedName("againstCount")
    public int againstCount;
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
    @SerializedName("star")
    public String star;

    /**
     * 标题
     */
    @SerializedName("Title")
    public String Title;
    public List<ReplyComment> replies;
    @SerializedName("backList")
    public JsonElement backList;

    public boolean isshowmore = false;

    public boolean isselectzan = false;

    /**
     * Returns true only when replies is non-null and has at least one element. An empty list
     * counts as having no replies.
     */
    public boolean hasReply() {
        return replies != null && replies.size() > 0;
    }
    /**
     * Uses Userid when UserName is null or empty. The result can still be null if Userid is also
     * null.
     */
    public String getUsername(){
        if (TextUtils.isEmpty(UserName)){
            return Userid;
        }else {
            return UserName;
        }
    }

    public boolean isTrans = false;
}
