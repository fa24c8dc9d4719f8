/*
 * Carries one album picture post as public fields, built either empty or through the all-fields
 * constructor, and turns them into display text and share data. The counter getters return the
 * ints as strings, and getTime formats the seconds-based dateline. getFilepath, getPic and
 * getThumbUrl resolve relative names against the album attachment path under CommonVars.domain.
 * The Shareable methods draw on these: the share image is the resolved thumbnail and both share
 * texts come from getShareChat.
 */
package personal.iyuba.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.zaldenix.module.commonvar.CommonVars;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlbumPictureBean implements Serializable, Shareable {

    public String image;
    public int feedId;
    public int readNum;
    public int agreeNum;
    public int commentNum;
    public int userId;
    public String userName;
    public boolean isVip;
    /**
     * Defaults to -1 for objects made with the empty constructor, while the other ints start at 0.
     */
    public int agreeFlag = -1;
    public int shareNum;
    public String message;
    public int picId;
    public String filepath;
    public String dateline;
    public String pic;
    public String thumbUrl;

    public AlbumPictureBean() {
    }

    public AlbumPictureBean(String image, int feedId, int userId, String userName, boolean isVip,
                            int agreeFlag, int agreeNum, int readNum, int commentNum, int shareNum,
                            String message, int picId, String filepath, String dateline, String pic,
                            String thumbUrl) {
        this.image = image;
        this.feedId = feedId;
        this.userId = userId;
        this.userName = userName;
        this.isVip = isVip;
        this.agreeFlag = agreeFlag;
        this.agreeNum = agreeNum;
        this.readNum = readNum;
        this.commentNum = commentNum;
        this.shareNum = shareNum;
        this.message = message;
        this.picId = picId;
        this.filepath = filepath;
        this.dateline = dateline;
        this.pic = pic;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public String toString() {
        return "AlbumPictureBean{" +
                "image='" + image + '\'' +
                ", feedId=" + feedId +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", isVip=" + isVip +
                ", agreeFlag=" + agreeFlag +
                ", agreeNum=" + agreeNum +
                ", readNum=" + readNum +
                ", commentNum=" + commentNum +
                ", shareNum=" + shareNum +
                ", message='" + message + '\'' +
                ", picId=" + picId +
                ", filepath='" + filepath + '\'' +
                ", dateline='" + dateline + '\'' +
                ", pic='" + pic + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                '}';
    }

    /**
     * These getters never return null; for example, agreeNum 12 gives "12".
     */
    public String getAgreeNum() {
        return String.valueOf(agreeNum);
    }

    public String getCommentNum() {
        return String.valueOf(commentNum);
    }

    public String getReadNum() {
        return String.valueOf(readNum);
    }

    public String getShareNum() {
        return String.valueOf(shareNum);
    }

    public String getPicId() {
        return String.valueOf(picId);
    }

    public String getFeedId() {
        return String.valueOf(feedId);
    }

    public String getUid() {
        return String.valueOf(userId);
    }


    public String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat formatHour = new SimpleDateFormat("HH:mm");
        String date = format.format(new Date().getTime());
        // dateline holds seconds, so "1500" becomes 1500000 ms; a null or unparsable dateline
        // leaves 0, the epoch. Both sides are formatted as month and day only, so the year takes
        // no part in the same-day check that picks "今天 HH:mm" over the month-day form.
        long mes = 0;
        try {
            mes = Long.parseLong(dateline) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (format.format(mes).equals(date)) {
            date = "今天 " + formatHour.format(mes);
        } else {
            date = format.format(mes);
        }
        return date;
    }

    public String getFilepath() {
        // Null or empty gives "". A value starting with http is kept as a full URL. Anything else,
        // for example "a/b.jpg", is appended to the album attachment base on the static1 host.
        if (TextUtils.isEmpty(filepath)) {
            return "";
        }

        if (filepath.startsWith("http")) {
            return filepath;
        }

        return "http://static1." + CommonVars.domain + "/data/attachment/album/" + filepath;
    }

    public String getPic() {
        if (TextUtils.isEmpty(pic)) {
            return "";
        }

        if (pic.startsWith("http")) {
            return pic;
        }

        return "http://static1." + CommonVars.domain + "/data/attachment/album/" + pic;
    }

    public String getThumbUrl() {
        if (TextUtils.isEmpty(thumbUrl)) {
            return "";
        }

        // This uses the same resolution as getPic, but the http test reads the first four
        // characters through substring.
        if (thumbUrl.substring(0, 4).equals("http")) {
            return thumbUrl;
        }

        return "http://static1." + CommonVars.domain + "/data/attachment/album/" + thumbUrl;
    }

    @Override
    public String getShareUrl(String appName) {
        // appName is not used; the link is built from feedId alone.
        return "http://ai." + CommonVars.domain + "/management/d.jsp?feedid=" + feedId;
    }

    @Override
    public String getShareImageUrl() {
        return getThumbUrl();
    }

    @Override
    public String getShareAudioUrl() {
        // Returns the raw thumbUrl field, not the resolved URL from getThumbUrl.
        return thumbUrl;
    }

    @Override
    public String getShareTitle() {
        // A null or empty message falls back to a fixed title.
        if (!TextUtils.isEmpty(message))
            return message;
        else
            return "学英语来乐学吧";
    }

    @Override
    public String getShareLongText() {
        return getShareChat();
    }

    @Override
    public String getShareShortText() {
        return getShareChat();
    }

    public String getShareChat() {
        return "Picture  by  " + userName + " ";
    }
}
