/*
 * Represents one short-video or feed entry from the server. Gson parses it, and it travels between
 * Android components as a Parcelable. Relative paths in video and allFilePath are expanded into
 * full URLs on a static host built from CommonVars.domain. The share helpers reuse those URLs and
 * texts. The parcel constructor and writeToParcel handle all 33 fields in one shared order.
 */
package com.zaldenix.headlinelibrary.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

public class VideoMiniData implements Parcelable,IdPojo{
    @SerializedName("pdfFlg")//字幕封面
    public int pdfFlg;
    @SerializedName("allFilePath")//地址
    public String allFilePath;
    /**
     * dateline is a long, so it must be written with writeLong and read with readLong. Switching
     * either side to int would misalign every later field in the parcel.
     */
    @SerializedName("dateline")//创建时间
    public long dateline;
    @SerializedName("latitude")//纬度
    public String latitude;
    @SerializedName("srtChVideo")//按句中文
    public String srtChVideo;
    @SerializedName("icon")//头像
    public String icon;
    @SerializedName("description")//一句话简介
    public String description;
    @SerializedName("resourceFlag")//审核进度
    public int resourceFlag;
    @SerializedName("followUsers")//关注人数
    public String followUsers;
    @SerializedName("video")//视频版块小视频地址
    public String video;
    @SerializedName("readCount")//阅读量
    public int readCount;
    @SerializedName("title")//标题
    public String title;
    @SerializedName("body")//朗读的句子SampleSentence
    public String body;
    @SerializedName("hot")//点赞或者点踩次数
    public int hot;
    @SerializedName("uid")//用户id
    public int uid;
    @SerializedName("srtEngVideo")//按句英文
    public String srtEngVideo;
    /**
     * The field srtVideoFlag is bound to the JSON key srtVideoFlg. Renaming the field keeps
     * working because the annotation fixes the key.
     */
    @SerializedName("srtVideoFlg")//配音过的视频封面
    public int srtVideoFlag;
    @SerializedName("sharetimes")//分享次数
    public int shareTimes;
    @SerializedName("id")//视频id
    public String id;
    @SerializedName("vip")//是否是名师
    public String vip;
    @SerializedName("longitude")//经度
    public String longitude;
    @SerializedName("display")//审核是否通过
    public int display;
    @SerializedName("evalFlag")//测评者
    public String evalFlag;
    @SerializedName("resourceTitle")//审核内容
    public String resourceTitle;
    @SerializedName("agree")//点赞次数
    public int agree;
    @SerializedName("agreeFlag")//是否点赞
    public String agreeFlag;
    @SerializedName("idtype")//评论类型
    public String idtype;
    @SerializedName("feedid")//视频id（同videoid）
    public int feedid;
    @SerializedName("isConcern")//是否关注
    public String isConcern;
    @SerializedName("replynum")//回复数目
    public int replyNum;
    @SerializedName("thumburl")//缩略图
    public String thumbUrl;
    @SerializedName("hotflg")//是否新图
    public int hotflg;
    @SerializedName("username")//微语作者
    public String username;


    /**
     * The fixed VideoMiniData_ prefix sets these tags apart from Headline's type-plus-id tags. For
     * example, id 88 gives VideoMiniData_88.
     */
    public String getDownloadTag() {
        return "VideoMiniData_"+id;
    }

    public String getVideo() {
        // Null or empty returns an empty string. Any value starting with http, including https, is
        // returned unchanged. Anything else is treated as a path relative to the album attachment
        // folder, and the static1 host on CommonVars.domain is put in front of it.
        if (TextUtils.isEmpty(video)) {
            return "";
        } else if (video.startsWith("http")) {
            return video;
        } else {
            return "http://static1." + CommonVars.domain + "/data/attachment/album/" + video;
        }
    }

    public String getUrl() {
        // Applies the same expansion rules as getVideo, but to allFilePath.
        if (TextUtils.isEmpty(allFilePath)) {
            return "";
        } else if (allFilePath.startsWith("http")) {
            return allFilePath;
        } else {
            return "http://static1." + CommonVars.domain + "/data/attachment/album/" + allFilePath;
        }
    }

    /**
     * Uses the expanded allFilePath URL as the share image, so it is empty whenever allFilePath is
     * empty.
     */
    public String getShareImageUrl() {
        return getUrl();
    }

    public String getShareTitle() {
        // Uses body, or title when body is null or empty. The result can still be null if title is
        // null.
        if (!TextUtils.isEmpty(body)) {
            return body;
        } else {
            return title;
        }
    }

    public String getDisplayReadCount() {
        try {
            // readCount is already an int, so nothing is parsed here. For example, 25300 gives
            // 2.5w, 1500 gives 1.5k, and 1000 or less returns the plain number. Exactly 10000 is
            // not above 10000, so it gives 10.0k.
            double readCountValue = readCount * 1.0;
            if (readCountValue > 10000) {
                return String.format("%.1f", readCountValue / 10000.0) + "w";
            } else if (readCount > 1000) {
                return String.format("%.1f", readCountValue / 1000.0) + "k";
            }
            return String.valueOf(readCount);
        } catch (Exception e) {
            return String.valueOf(readCount);
        }
    }

    /**
     * Each read must be the same kind (readInt, readLong or readString) and in the same position
     * as the matching write in writeToParcel.
     */
    protected VideoMiniData(Parcel in) {
        pdfFlg = in.readInt();
        allFilePath = in.readString();
        dateline = in.readLong();
        latitude = in.readString();
        srtChVideo = in.readString();
        icon = in.readString();
        description = in.readString();
        resourceFlag = in.readInt();
        followUsers = in.readString();
        video = in.readString();
        readCount = in.readInt();
        title = in.readString();
        body = in.readString();
        hot = in.readInt();
        uid = in.readInt();
        srtEngVideo = in.readString();
        srtVideoFlag = in.readInt();
        shareTimes = in.readInt();
        id = in.readString();
        vip = in.readString();
        longitude = in.readString();
        display = in.readInt();
        evalFlag = in.readString();
        resourceTitle = in.readString();
        agree = in.readInt();
        agreeFlag = in.readString();
        idtype = in.readString();
        feedid = in.readInt();
        isConcern = in.readString();
        replyNum = in.readInt();
        thumbUrl = in.readString();
        hotflg = in.readInt();
        username = in.readString();
    }

    /**
     * Public no-arg constructor that Gson and callers use to create an empty instance. Int fields
     * start at 0 and Strings at null.
     */
    public VideoMiniData() {

    }


    /**
     * Required by Parcelable: Android uses this to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Creator<VideoMiniData> CREATOR = new Creator<VideoMiniData>() {
        @Override
        public VideoMiniData createFromParcel(Parcel in) {
            return new VideoMiniData(in);
        }

        @Override
        public VideoMiniData[] newArray(int size) {
            return new VideoMiniData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with VideoMiniData(Parcel). A new field must be added at the
        // same position on both sides.
        dest.writeInt(pdfFlg);
        dest.writeString(allFilePath);
        dest.writeLong(dateline);
        dest.writeString(latitude);
        dest.writeString(srtChVideo);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeInt(resourceFlag);
        dest.writeString(followUsers);
        dest.writeString(video);
        dest.writeInt(readCount);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeInt(hot);
        dest.writeInt(uid);
        dest.writeString(srtEngVideo);
        dest.writeInt(srtVideoFlag);
        dest.writeInt(shareTimes);
        dest.writeString(id);
        dest.writeString(vip);
        dest.writeString(longitude);
        dest.writeInt(display);
        dest.writeString(evalFlag);
        dest.writeString(resourceTitle);
        dest.writeInt(agree);
        dest.writeString(agreeFlag);
        dest.writeString(idtype);
        dest.writeInt(feedid);
        dest.writeString(isConcern);
        dest.writeInt(replyNum);
        dest.writeString(thumbUrl);
        dest.writeInt(hotflg);
        dest.writeString(username);
    }

    /**
     * Returns the string id for IdPojo. feedid is a separate int field.
     */
    @Override
    public String getId() {
        return this.id;
    }
}
