/*
 * A chat message carrying sender, group, time, kind and media fields. Its helpers format the send
 * time, test the sender and the message's age, and return the image or video strings. videoImage
 * is transient, so serializers that honour that keyword skip the Bitmap.
 */
package personal.iyuba.personalhomelibrary.data.model;

import android.graphics.Bitmap;

public class MessageBean {
    public int id;
    public int fromUid;
    public String fromUName;
    public int toGroupid;
    public long dateline;
    public int flg;
    public int types;
    public int playTime;
    public String note;
    public String url;
    public String image;
    public String longitude;
    public String latitude;
    public int topicId;
    public String topicIdtype;
    public boolean isMy;
    public int userStatus;
    public boolean isAudioCommentPlaying;
    public transient Bitmap videoImage;

    public boolean isMessageFrom(int uid) {
        return fromUid == uid;
    }

    /** The send time (dateline is in seconds) as month-day hour:minute. */
    public String getTime() {
        // The ×1000 turns seconds into milliseconds. kk counts hours 1–24, so a message sent at
        // midnight shows as 24:mm. A new formatter is built on each call, using the default time
        // zone.
        return new java.text.SimpleDateFormat("MM-dd kk:mm", java.util.Locale.CHINA).format(new java.util.Date(dateline * 1000));
    }

    public String getImage() {
        return image;
    }

    /**
     * getImage, getImageShare, getThumbUrl and getThumbVideoUrl all return the same image field.
     */
    public String getImageShare() {
        return image;
    }

    public String getThumbUrl() {
        return image;
    }

    public String getThumbVideoUrl() {
        return image;
    }

    public String getVideoUrl() {
        return url;
    }

    /**
     * Compares the current time in seconds with dateline: sent 119 s ago gives true, and 120 s ago
     * gives false. A dateline in the future gives a negative difference, which is also true.
     */
    public boolean withinTwoMin() {
        return System.currentTimeMillis() / 1000 - dateline < 120;
    }
}
