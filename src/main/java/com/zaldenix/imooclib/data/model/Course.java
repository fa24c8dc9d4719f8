/*
 * Holds one course as Gson decodes it from server JSON, and passes it between Android components
 * as a Parcelable. Helpers combine the course id with a pack id and group id supplied by the
 * caller. From these they build download tags, resource URLs on the static3 host of
 * CommonVars.domain, and local filenames. getIdFromDownloadTag reverses the tag format. The string
 * flags become booleans, and the duration string sets the size of video download chunks.
 */
package com.zaldenix.imooclib.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

public class Course implements Parcelable {

    public static final String DOWNLOAD_PPT_CATEGORY = "imooc_course_ppt";
    public static final String DOWNLOAD_TEXT_CATEGORY = "imooc_course_text";
    public static final String DOWNLOAD_VIDEO_CATEGORY = "imooc_course_video";

    /**
     * Splits on "_" and reads positions 2 and 4. For "imooc_packId_3_course_123_ppt" the parts are
     * imooc, packId, 3, course, 123, ppt, so the result is (3, 123). A tag in any other shape
     * throws NumberFormatException or ArrayIndexOutOfBoundsException.
     */
    public static Pair<Integer, Integer> getIdFromDownloadTag(String tag) {

        String[] parts = tag.split("_");
        int packId = Integer.parseInt(parts[2]);
        int courseId = Integer.parseInt(parts[4]);

        return new Pair<>(packId, courseId);
    }

    @SerializedName("titleName")
    public String name;

    @SerializedName("cost")
    public double cost;

    /**
     * 单位：秒
     */
    @SerializedName("totaltime")
    public String time;

    @SerializedName("ppt")
    public String ppt;

    @SerializedName("lesson")
    public String lesson;

    @SerializedName("id")
    public int id;

    @SerializedName("video")
    public String video;

    @SerializedName("istest")
    public String test;

    @SerializedName("isbook")
    public String book;

    @SerializedName("istext")
    public String text;

    public Course() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two methods must change
     * together.
     */
    protected Course(Parcel in) {
        name = in.readString();
        cost = in.readDouble();
        time = in.readString();
        ppt = in.readString();
        lesson = in.readString();
        id = in.readInt();
        video = in.readString();
        test = in.readString();
        book = in.readString();
        text = in.readString();
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    /**
     * 获取ppt下载tag
     *
     * @param packId the id of course pack
     * @return "imooc_packId_3_course_123_ppt"
     */
    public String getPPTDownloadTag(int packId) {
        // The packId value sits at split index 2 and the course id at index 4, which is the layout
        // getIdFromDownloadTag expects.
        return "imooc_packId_" + packId + "_course_" + id + "_ppt";
    }

    public String getVideoDownloadTag(int packId) {
        return "imooc_packId_" + packId + "_course_" + id + "_video";
    }

    public String getTextDownloadTag(int packId) {
        return "imooc_packId_" + packId + "_course_" + id + "_text";
    }

    /**
     * 获取音频url
     *
     * @param packId the id of course pack
     * @return "http://static3.${domain}/resource/1000/123/123456/123456.mp3"
     */
    public String getAudioUrl(int packId, int groupId) {
        // The domain is read from CommonVars at each call, so the URL follows any later change to
        // it.
        return "http://static3." + CommonVars.domain + "/resource/"
                + packId + "/" + groupId + "/" + id + "/" + id + ".mp3";
    }

    public String getVideoUrl(int packId, int groupId) {
        return "http://static3." + CommonVars.domain + "/resource/"
                + packId + "/" + groupId + "/" + id + "/" + id + ".mp4";
    }

    /**
     * Depends only on the course id, unlike the audio, video and image URLs, which also need a
     * pack id and group id.
     */
    public String getZipUrl() {
        return "http://static3." + CommonVars.domain + "/resource/"
                + "package" + "/" + id + ".zip";
    }

    /***
     * example: http://static3.${domain}/resource/1000/123/123456/001.jpg
     */
    public String getPPTImageUrl(int packId, int groupId, String subId) {
        return "http://static3." + CommonVars.domain + "/resource/"
                + packId + "/" + groupId + "/" + id + "/" + subId + ".jpg";
    }


    public String getZipFilename(){
        return id + ".zip";
    }

    public String getAudioFilename(){
        return id + ".mp3";
    }

    public String getVideoFilename(){
        return id + ".mp4";
    }

    /**
     * Plain concatenation with no separators, so a null field appears as the text "null".
     */
    public String oldDownloadTag() {
        return name + id + ppt + video;
    }

    /**
     * Starts at 10 MiB (10485760 bytes) and adds one more 10 MiB step for every two whole minutes
     * beyond four. For time "900", that is 15 minutes, (15 - 4) / 2 = 5 extra steps, giving 60
     * MiB. A null or non-numeric time makes parseInt throw, and the base 10 MiB is returned.
     */
    public int getVideoChunkSize() {

        int chunkSize = 10 * 1024 * 1024;

        try {

            int duration = Integer.parseInt(time);
            duration = duration / 60;
            duration = duration > 4 ? (duration - 4) / 2 : 0;

            chunkSize = chunkSize * (1 + duration);

        } catch (Exception e) {
            return chunkSize;
        }

        return chunkSize;
    }

    /**
     * Only the exact string "1" counts as present; null and any other value give false.
     */
    public boolean hasPPT() {
        return "1".equals(ppt);
    }

    public boolean hasVideo() {
        return "1".equals(video);
    }

    public boolean hasText() {
        return "1".equals(text);
    }

    public boolean hasBook() {
        return "1".equals(book);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order.
        dest.writeString(name);
        dest.writeDouble(cost);
        dest.writeString(time);
        dest.writeString(ppt);
        dest.writeString(lesson);
        dest.writeInt(id);
        dest.writeString(video);
        dest.writeString(test);
        dest.writeString(book);
        dest.writeString(text);
    }
}
