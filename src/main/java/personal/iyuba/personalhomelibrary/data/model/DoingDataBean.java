/*
 * Holds one feed entry mapped by Gson, mostly as strings, and turns it into numbers, display text,
 * resolved image URLs and share data. idtype drives the text: getMessage picks body, title or the
 * part of title after a full-width colon. PersonalType.isArtType decides between article-style and
 * picture or video share output. getImage, getThumbUrl and isVip can write their normalised value
 * back into the field, so later reads of the raw field depend on whether those getters ran.
 */
package personal.iyuba.personalhomelibrary.data.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

import java.text.SimpleDateFormat;
import java.util.Date;

import personal.iyuba.personalhomelibrary.Constant;
import personal.iyuba.personalhomelibrary.PersonalType;

public class DoingDataBean implements Shareable {
    @SerializedName("icon")
    public String icon;
    @SerializedName("id")
    public String id;
    @SerializedName("idtype")
    public String idtype;
    @SerializedName("title")
    public String title;
    private String titleDoid;
    @SerializedName("dateline")
    public String dateline;              //文章发布时间
    @SerializedName("hot")
    public String hot;
    @SerializedName("image")
    public String image;
    @SerializedName("body")
    public String body;
    @SerializedName("uid")
    public String uid;
    @SerializedName("username")
    public String username;
    /**
     * Read from the replynum key; the "" default stays when the key is missing, which makes
     * getClick2 return 0.
     */
    @SerializedName("replynum")
    public String click2 = "";
    @SerializedName("agree")
    public String agree;
    @SerializedName("feedid")
    public String feedid;
    @SerializedName("vip")
    public String vip;                   //vip>0 是会员
    @SerializedName("agreeFlag")
    public int agreeFlag;

    @SerializedName("thumburl")
    public String thumbUrl;              //视频缩图
    @SerializedName("readCount")
    public String readCount;
    @SerializedName("sharetimes")
    public String sharetimes;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("originalUid")
    public String originalUid;
    @SerializedName("originalName")
    public String originalName;

    public int isAdmin;
    /**
     * transient keeps the bitmap out of both Gson and Java serialisation.
     */
    public transient Bitmap videoImage;  //video图片
    public boolean isChinese; //标识是否是中文翻译按钮
    public String senChinese; // 中文文本，配合按钮实现中英文切换

    public DoingDataBean() {

    }

    public String getIdtype() {
        if (TextUtils.isEmpty(idtype)) {
            return "";
        } else {
            return idtype;
        }
    }

    /**
     * Each numeric getter gives 0 for a null or empty string and parses otherwise; a non-numeric
     * value such as "12a" throws NumberFormatException.
     */
    public int getUid() {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        } else {
            return Integer.valueOf(uid);
        }

    }

    public int getId() {
        if (TextUtils.isEmpty(id)) {
            return 0;
        } else {
            return Integer.valueOf(id);
        }
    }

    public int getAgree() {
        if (TextUtils.isEmpty(agree)) {
            return 0;
        } else {
            return Integer.valueOf(agree);
        }
    }

    public int getClick2() {
        if (TextUtils.isEmpty(click2)) {
            return 0;
        } else {
            return Integer.valueOf(click2);
        }
    }

    public int getReadCount() {
        if (TextUtils.isEmpty(readCount)) {
            return 0;
        } else {
            return Integer.valueOf(readCount);
        }
    }

    public int getFeedId() {
        if (TextUtils.isEmpty(feedid)) {
            return 0;
        } else {
            return Integer.valueOf(feedid);
        }
    }

    public int getShareNum() {
        if (TextUtils.isEmpty(sharetimes)) {
            return 0;
        } else {
            return Integer.parseInt(sharetimes);
        }
    }

    private String getTitleDoid() {
        // indexOf gives -1 when there is no full-width colon, so index is at least 0 and the
        // substring always runs. "ab：cd" gives index 3 and "cd", while a title without the colon
        // is copied whole.
        int index = title.indexOf("：") + 1;
        if (index >= 0) {
            // The cut text goes to titleDoid, so title itself stays whole across calls.
            titleDoid = title.substring(index);
        }
        //截取最终的结果
        return titleDoid;
    }

    public String getMessage() {
        // picid and blogid entries show body, uid entries show title, and any other idtype shows
        // the title after its colon.
        if (idtype.equals("picid")) {
            return body;
        } else if (idtype.equals("uid")) {
            return title;
        } else if (idtype.equals("blogid")) {
            return body;
        } else {
            return getTitleDoid();
        }
    }

    public String getImage() {
        if (TextUtils.isEmpty(image)) {
            return "";
        }

        if (image.startsWith("http")) {
            // A full URL still naming studyapp.example is rewritten to CommonVars.domain and
            // stored back into image. Relative names are prefixed on each call without being
            // stored.
            if (image.contains("studyapp.example")) {
                image = image.replace("studyapp.example", CommonVars.domain);
            }

            return image;
        }

        return "http://static1." + CommonVars.domain +
                "/data/attachment/album/" + image;
    }

    public String getThumbUrl() {
        if (TextUtils.isEmpty(thumbUrl)) {
            return "";
        }

        if (thumbUrl.startsWith("http")) {
            if (thumbUrl.contains("studyapp.example")) {
                thumbUrl = thumbUrl.replace("studyapp.example", CommonVars.domain);
            }

            return thumbUrl;
        }

        return "http://static1." + CommonVars.domain + "/data/attachment/album/" +
                thumbUrl;
    }

    public String getTime() {
        // This follows the same same-day check as AlbumPictureBean.getTime, but with the patterns
        // in Constant.YMD and Constant.HM; an unparsable dateline falls back to 0 ms.
        String date = Constant.YMD.format(new Date().getTime());
        long mes = 0L;
        try {
            mes = Long.parseLong(dateline) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Constant.YMD.format(mes).equals(date)) {
            date = "今天 " + Constant.HM.format(mes);
        } else {
            date = Constant.YMD.format(mes);
        }
        return date;
    }

    public String getLongTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Unlike getTime, there is no fallback here: a null or non-numeric dateline throws.
        return sdf.format(Long.parseLong(dateline) * 1000);
    }

    public boolean isVip() {
        if (TextUtils.isEmpty(vip)) {
            // A missing vip is stored as "0", so after this call the field is not empty and the
            // entry counts as non-VIP; "3" gives true.
            vip = "0";
        }
        return Integer.valueOf(vip) > 0;
    }


    public String getShareChat() {
        // Article types credit originalName. Other entries credit username, labelled Video when
        // icon is "video" and Picture otherwise.
        if (PersonalType.isArtType(idtype)) {
            //是文章会显示Share by
            return "@乐学吧 Share by " + originalName + " ";
        } else if (icon.equals("video")) {
            return "Video  by  " + username + " ";
        } else {
            return "Picture  by  " + username + " ";
        }
    }


    @Override
    public String getShareUrl(String ReaCategory) {
        if (PersonalType.isArtType(idtype)) {
            //文章、新概念等走带模块的类型
            return "http://m." + CommonVars.domain + "/news.html?id=" + id + "&type=" + idtype;
        } else {
            return "http://ai." + CommonVars.domain + "/management/d.jsp?feedid=" + feedid;
        }
    }

    @Override
    public String getShareImageUrl() {
        // Video entries share the resolved thumbnail, and others share the resolved image.
        if (icon.equals("video")) {
            return getThumbUrl();
        } else {
            return getImage();
        }
    }

    @Override
    public String getShareAudioUrl() {
        // Returns the raw field, which holds the domain-rewritten URL only if getThumbUrl or
        // getImage ran before.
        if (icon.equals("video")) {
            return thumbUrl;
        } else {
            return image;
        }
    }

    @Override
    public String getShareTitle() {

        if (PersonalType.isArtType(idtype)) {
            return body;
        } else {
            // getMessage is evaluated twice, and for other idtypes each call re-cuts the title. An
            // empty result falls back to a fixed title.
            if (!TextUtils.isEmpty(getMessage())) {
                return getMessage();
            } else {
                return "学英语来乐学吧";
            }
        }
    }

    @Override
    public String getShareLongText() {
        return getShareChat();
    }

    @Override
    public String getShareShortText() {
        // 分享的聊天内容
        String shareChat = getShareChat();
        return shareChat;
    }
}
