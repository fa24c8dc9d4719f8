/*
 * Converts headline records between the in-app Headline model and the storage records used for
 * favorites and downloads, and builds a VideoMiniData from a FeedInfo. Each method creates a new
 * target object and copies fields one by one, so no state is shared between calls. The Headline
 * video link travels in the generic other1 slot of both record kinds, while sound uses other2 only
 * in download records. Favorites made from short videos get a derived type, a formatted create
 * time and a title taken from the body or split out of the title.
 */
package com.zaldenix.headlinelibrary.util;

import android.text.TextUtils;

import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.favor.data.model.BasicFavorPart;

import java.util.Date;

public class HeadlineTransformUtils {

    /**
     * Reverses toFavorPart(Headline, ...) and reads the video back from other1; user id, sync
     * flag, insert source, flag and collect time are not carried over.
     */
    public static Headline fromFavorPart(BasicFavorPart part){
        Headline headline = new Headline();

        headline.id = part.id;
        headline.type = part.type;

        headline.categoryCode = part.category;
        headline.categoryName = part.categoryName;
        headline.createTime = part.createTime;
        headline.pic = part.pic;
        headline.titleCn = part.titleCn;
        headline.title = part.title;

        headline.video = part.other1;
        headline.sound = part.sound;
        headline.source = part.source;

        return headline;
    }

    /**
     * The caller supplies the user, sync and collect metadata; other2 and other3 are always empty
     * strings here, and the video link goes into other1.
     */
    public static BasicFavorPart toFavorPart(Headline headline, String uid, String synFlg, String insertFrom, String flag, String collectTime){
        BasicFavorPart part = new BasicFavorPart();

        part.setId(headline.id);
        part.setUserId(uid);
        part.setType(headline.type);
        part.setCategory(headline.categoryCode);
        part.setCategoryName(headline.categoryName);
        part.setCreateTime(headline.createTime);
        part.setPic(headline.pic);
        part.setSynflg(synFlg);
        part.setInsertFrom(insertFrom);
        part.setOther1(headline.video);
        part.setFlag(flag);
        part.setCollectTime(collectTime);
        part.setTitle(headline.title);
        part.setTitleCn(headline.titleCn);
        part.setOther2("");
        part.setOther3("");

        part.setSound(headline.sound);
        part.setSource(headline.source);

        return part;
    }

    /**
     * Copies a feed entry field by field, with some names differing (sharetimes to shareTimes,
     * replynum to replyNum); both location fields get the fixed text "999.000", description gets
     * the literal text "null", and resource and thumbnail fields get empty strings or 0.
     */
    public static VideoMiniData createVideoMiniDataFromFeedInfo(FeedInfo feedInfo){
        VideoMiniData data = new VideoMiniData();

        data.pdfFlg = feedInfo.pdfFlg;
        data.allFilePath = feedInfo.allFilePath;
        data.dateline = feedInfo.dateline;
        data.latitude = "999.000";
        data.srtChVideo = feedInfo.srtChVideo;
        data.icon = feedInfo.icon;
        data.description = "null";
        data.resourceFlag = 0;
        data.followUsers = "";
        data.video = feedInfo.video;
        data.readCount = feedInfo.readCount;
        data.title = feedInfo.title;
        data.body = feedInfo.body;
        data.hot = feedInfo.hot;
        data.uid = feedInfo.uid;
        data.srtEngVideo = feedInfo.srtEngVideo;
        data.srtVideoFlag = feedInfo.srtVideoFlag;
        data.shareTimes = feedInfo.sharetimes;
        data.id = feedInfo.id;
        data.vip = feedInfo.vip;
        data.longitude = "999.000";
        data.display = feedInfo.display;
        data.evalFlag = feedInfo.evalFlag;
        data.resourceTitle = "";
        data.agree = feedInfo.agree;
        data.agreeFlag = feedInfo.agreeFlag;
        data.idtype = feedInfo.idtype;
        data.feedid = feedInfo.feedid;
        data.isConcern = feedInfo.isConcern;
        data.replyNum = feedInfo.replynum;
        data.thumbUrl = "";
        data.hotflg = feedInfo.hotflg;
        data.username = feedInfo.username;

        return data;
    }

    public static BasicFavorPart toFavorPart(VideoMiniData data, String type, String uid, String synFlg, String flag, String collectTime){
        BasicFavorPart part = new BasicFavorPart();

        part.setId(data.id);
        part.setUserId(uid);
        // The type "smallvideojp" maps to "smallvideo_jp"; every other type goes through
        // HeadlineType.getTopic.
        part.setType("smallvideojp".equals(type) ? "smallvideo_jp" : HeadlineType.getTopic(type));
        // Short-video favorites always use category "1" with an empty category name.
        part.setCategory("1");
        part.setCategoryName("");
        // dateline is in seconds, and the 1000L literal makes the product a long, so a dateline of
        // 1,700,000,000 becomes 1,700,000,000,000 ms without overflowing int.
        part.setCreateTime(Constant.SDF.format(new Date(data.dateline*1000L)));
        part.setPic(data.getShareImageUrl());  // 在收藏的，用这个地址。
        String title = "";
        String titleCn = "";
        // A non-empty body becomes the title, and titleCn stays empty.
        if (!TextUtils.isEmpty(data.body)){
            title = data.body;
        } else {
            // 标题为"原文\n译文"两行时拆分
            String[] strings = data.title.split("\\n");
            // Only a title that splits into exactly two parts is used, e.g. "Hello\nBonjour" gives
            // title "Hello" and titleCn "Bonjour"; split drops trailing empty parts, so "Hello\n"
            // yields one part and both titles stay empty.
            if (strings.length == 2){
                if (!TextUtils.isEmpty(strings[0])){
                    title = strings[0];
                }
                if (!TextUtils.isEmpty(strings[1])){
                    titleCn = strings[1];
                }
            }
        }
        part.setTitle(title);
        part.setTitleCn(titleCn);
        part.setSynflg(synFlg);
        // The insert source is fixed here, unlike the Headline overload where the caller passes
        // it.
        part.setInsertFrom("headline_library");
        part.setOther1("");
        part.setOther2("");
        part.setOther3("");
        part.setFlag(flag);
        part.setCollectTime(collectTime);
        part.setSound("");
        // The poster's username is stored as the favorite's source.
        part.setSource(data.username);

        return part;
    }

    /**
     * Reads back what toDLPart writes, with video from other1 and sound from other2; create time,
     * insert source and download tag are not copied back.
     */
    public static Headline fromDLPart(BasicDLPart part){
        Headline headline = new Headline();

        headline.id = part.getId();
        headline.type = part.getType();
        headline.categoryCode = part.getCategory();
        headline.categoryName = part.getCategoryName();
        headline.pic = part.getPic();
        headline.titleCn = part.getTitleCn();
        headline.title = part.getTitle();
        headline.video = part.getOther1();
        headline.sound = part.getOther2();

        return headline;
    }

    public static BasicDLPart toDLPart(Headline headline, String insertFrom, String createTime){
        BasicDLPart part = new BasicDLPart();

        part.setId(headline.id);
        part.setType(headline.type);
        part.setCategory(headline.categoryCode);
        part.setCategoryName(headline.categoryName);
        part.setCreateTime(createTime);
        part.setPic(headline.pic);
        part.setTitleCn(headline.titleCn);
        part.setTitle(headline.title);
        part.setInsertFrom(insertFrom);

        part.setOther1(headline.video);
        part.setOther2(headline.sound);
        part.setOther3("");

        // The download tag is taken from the headline itself rather than from a parameter.
        part.setDownTag(headline.getDownloadTag());

        return part;
    }
}
