/*
 * A video post from CnApiService.getVideoList that also serves as share content through Shareable.
 * The id-like ints are handed out as strings by their getters. The share methods map straight onto
 * fields: the video address is both the share link and the audio link, the thumbnail is the image,
 * the poster's name is the title, and body is both texts.
 */
package personal.iyuba.personalhomelibrary.data.model;

public class VideoData implements Shareable {
    public int id;
    public int uid;
    public String username;
    public String dateline;
    public String body;
    public String idtype;
    public String image;
    public String thumbUrl;
    public String video;
    public int feedId;
    public int agree;
    public int agreeFlag;
    public int replyNum;
    public int readCount;
    public int shareTimes;
    public int isConcern;
    public int isAdmin;
    public int vip;
    public int resourceFlag;

    public String getUid() {
        return String.valueOf(uid);
    }

    public boolean isVip() {
        return vip > 0;
    }

    public String getImage() {
        return image;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getFeedId() {
        return String.valueOf(feedId);
    }

    @Override
    public String getShareUrl(String appName) {
        return video;
    }

    @Override
    public String getShareImageUrl() {
        return thumbUrl;
    }

    @Override
    public String getShareAudioUrl() {
        return video;
    }

    @Override
    public String getShareTitle() {
        return username;
    }

    @Override
    public String getShareLongText() {
        return body;
    }

    @Override
    public String getShareShortText() {
        return body;
    }

    public String getAgree() {
        return String.valueOf(agree);
    }
}
