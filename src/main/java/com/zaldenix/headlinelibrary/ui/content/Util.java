/*
 * Static helpers for the content screens: time labels for the player and news list, filling and
 * timing StudyRecord objects, a device identifier, conversion of sentences into subtitle objects,
 * sharing, and opening a store page. StudyRecord timestamps are written and parsed with the same
 * Constant.SDF format, so initialize must run before accomplish or accomplishType for
 * calculateSpeed to measure the session.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Util {

    /**
     * Whole minutes and seconds from a second count: 125 gives "02:05", and minutes are not capped
     * at 99.
     */
    public static String formatTime(int seconds) {
        return String.format("%02d:%02d", seconds/60, seconds%60);
    }


    /**
     * The argument is in seconds; today's items show SDF_MINUTE, others SDF_DAY, and any failure
     * falls back to the raw number.
     */
    public static String getNewsTime(long time) {
        try {
            Date date = new Date(time * 1000L);
            Date now = new Date();
            if (date.getYear() == now.getYear() && date.getMonth() == now.getMonth() && date.getDate() == now.getDate()){
                return Constant.SDF_MINUTE.format(date);
            } else {
                return Constant.SDF_DAY.format(date);
            }
        } catch (Exception e) {
            return "" + time;
        }
    }


    public static StudyRecord initialize(String lessonId) {
        StudyRecord record = new StudyRecord();
        record.lessonId = lessonId;
        // Stamps the session start with the same format that calculateSpeed parses later.
        record.startTime = Constant.SDF.format(new Date());

        return record;
    }

    /**
     * Unlike accomplishType, the lesson name is mapped through HeadlineType.getTopic before it is
     * stored.
     */
    public static StudyRecord accomplish(StudyRecord record, String lesson, String endFlag, int scores, int readCount, int uid, int homePage, int flg) {
        record.endFlag = endFlag;
        record.endTime = Constant.SDF.format(new Date());
        record.uid = uid;
        record.lesson = HeadlineType.getTopic(lesson);
        // The score is stored as text in testMode, and homePage and flg go into paraId and total.
        record.testMode = String.valueOf(scores);
        record.wordCount = readCount;
        record.paraId = homePage;
        record.total=flg;
        return record;
    }

    public static StudyRecord accomplishType(StudyRecord record, String lesson, String endFlag, int scores, int readCount, int uid, int homePage, int flg) {
        record.endFlag = endFlag;
        record.endTime = Constant.SDF.format(new Date());
        record.uid = uid;
        record.lesson = lesson;
        record.testMode = String.valueOf(scores);
        record.wordCount = readCount;
        record.paraId = homePage;
        record.total=flg;
        return record;
    }

    /**
     * Words per second over the session in whole numbers: 300 words over 120 s gives 2; a parse
     * failure or a zero-second session returns 0 instead of dividing.
     */
    public static int calculateSpeed(StudyRecord record) {
        int time = 0;
        try {
            time = (int) ((Constant.SDF.parse(record.endTime).getTime()
                    - Constant.SDF.parse(record.startTime).getTime()) / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        if (time == 0) {
            return 0;
        }
        return record.wordCount / time;
    }

    public static String getDeviceId(Context context) {
        // On Android 10 and above only ANDROID_ID is used; older versions try the phone identifier
        // and fall back to Build.SERIAL when permission or the service is missing or a call
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return Build.SERIAL;
            } else if (tm == null) {
                return Build.SERIAL;
            } else {
                try {
                    if (tm.getDeviceId() != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            return tm.getImei();
                        } else {
                            return tm.getDeviceId();
                        }
                    } else {
                        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }

                } catch (Exception e) {
                    return Build.SERIAL;
                }
            }
        }
    }

    public static List<ChForeignSubtitle> transform(List<HeadlineDetail> data, int type) {
        List<ChForeignSubtitle> subtitles = new ArrayList<>(data.size());
        for (HeadlineDetail d: data) {
            ChForeignSubtitle subtitle = new ChForeignSubtitle();
            subtitle.setMode(type);

            // Timing strings are in seconds, so "12.5" becomes 12500 ms; missing timing starts at
            // 0.
            if (!TextUtils.isEmpty(d.getTiming())) {
                subtitle.mStartTime = (long) (Double.parseDouble(d.getTiming()) * 1000);
            } else {
                subtitle.mStartTime = 0;
            }

            subtitle.mForeignContent = d.sentence;
            subtitle.mChContent = d.sentenceCn;

            // Same single-space word split as the adapter's count, with empty sentences counting
            // 0.
            if (!TextUtils.isEmpty(d.sentence)) {
                String[] sents = d.sentence.split(" ");
                subtitle.wordCount = sents.length;
            } else {
                subtitle.wordCount = 0;
            }
            subtitles.add(subtitle);
        }
        return subtitles;
    }

    /**
     * 分享
     */
    public static void showShare(Context context, String title, String text, String targetUrl, String
            imagePath, ShareListener shareListener) {
        // Bundles the title, text, link and image into one object shared as the "webpage" type.
        ShareObject shareObj = new ShareObject()
                .setTitle(title)
                .setText(text)
                .setShareUrl(targetUrl)
                .setImageUrl(imagePath);

        ShareExecutor.getInstance().oneKeyShare(context, shareObj, "webpage",
                shareListener);
    }

    /**
     * The first three names checked return 41; every other name, including null or unknown ones,
     * returns 19.
     */
    public static int getPlatformSRId(String platform) {
        if ("QQ".equals(platform)) {
            return 41;
        } else if ("Wechat".equals(platform)) {

            return 41;
        } else if ("WechatFavorite".equals(platform)) {

            return 41;
        } else if ("QZone".equals(platform)) {

            return 19;
        } else if ("WechatMoments".equals(platform)) {

            return 19;
        } else if ("SinaWeibo".equals(platform)) {

            return 19;
        } else {
            return 19;

        }
    }

    /** 跳转应用商店
     * @param shopName 内容类型
     */
    public static void goAppStore(String shopName, Context context) {
        // Unknown content types return without launching anything; known ones open their store
        // page in a VIEW intent.
        String url;
        switch (shopName){
            case "voa":
            case "voavideo":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.voa";
                break;
            case "bbcwordvideo":
            case "bbc":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.bbcstub";
                break;
            case "ted":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.TEDVideo";
                break;
            case "topvideos":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.cnn";
                break;
            case "song":
                url = "http://www.wandoujia.com/apps/com.zaldenix.music";
                break;
            case "japanvideos":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.iyuyan.jp1listensimple";
                break;
            case "csvoa":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.CSvoa";
                break;
            case "meiyu":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.AE";
                break;
            case "headline":
            case "news":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.englishread";
                break;
            default:
                return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");    //设置intent的Action属性
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
        context.startActivity(intent);
    }
}
