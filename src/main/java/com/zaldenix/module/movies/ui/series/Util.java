/*
 * Helpers for the series page: study-record timestamps, network checks, the video and share
 * addresses, the share sheet, and turning an episode into a favourite entry. Every timestamp is
 * formatted by the one SDF, so records and favourites share a single format.
 */
package com.zaldenix.module.movies.ui.series;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.movies.data.model.StudyRecord;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class Util {
    /**
     * Uses a 24-hour clock with seconds. The fixed locale keeps the digits the same whatever the
     * device language is.
     */
    static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /** A record of the episode that starts now. */
    static StudyRecord initialize(String voaId) {
        StudyRecord record = new StudyRecord();
        record.lessonId = voaId;
        // Only startTime is set here; endTime waits for accomplish, so the two calls must bracket
        // the viewing.
        record.startTime = SDF.format(new Date());
        return record;
    }

    /** Ends the record now; endFlag "1" means the episode was watched to its end. */
    static StudyRecord accomplish(StudyRecord record, String lesson, String endFlag, String testMode, int uid) {
        record.lesson = lesson;
        record.endFlag = endFlag;
        record.testMode = testMode;
        record.uid = uid;
        // Changes the record that is passed in and returns that same object.
        record.endTime = SDF.format(new Date());
        return record;
    }

    @SuppressWarnings("deprecation")
    static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Gives "" when there is no WifiManager; otherwise returns the platform's value as it is.
        return wifi == null ? "" : wifi.getConnectionInfo().getMacAddress();
    }

    /** The video of an episode. */
    static String buildServerURL(String seriesId, String voaId) {
        // Puts seriesId and voaId as the folder and file name of an .mp4 under the static host
        // built from CommonVars.domain.
        return "http://static0." + CommonVars.domain + "/video/series/" + seriesId + "/" + voaId + ".mp4";
    }

    static String buildShareURL(String voaId) {
        return "http://m." + CommonVars.domain + "/series/play.html?id=" + voaId;
    }

    static void showShare(Activity activity, String pic, String title, String titleCn, String url, ShareListener listener) {
        // titleCn becomes the share title and title becomes its text.
        ShareObject object = new ShareObject().setTitle(titleCn).setText(title).setImageUrl(pic).setShareUrl(url);
        ShareExecutor.getInstance().oneKeyShare(activity, object, "webpage", listener);
    }

    static BasicFavorPart transfer(EpisodeInfo episode, String uid, String synflg, String category, String flag) {
        BasicFavorPart part = new BasicFavorPart();
        part.setId(episode.id);
        part.setUserId(uid);
        part.setType(episode.type);
        part.setCategory(category);
        part.setTitle(episode.title);
        part.setTitleCn(episode.titleCn);
        part.setPic(episode.pic);
        part.setSynflg(synflg);
        part.setFlag(flag);
        // createTime is the moment of the call, not any date of the episode.
        part.setCreateTime(SDF.format(new Date()));
        return part;
    }

    @SuppressWarnings("deprecation")
    static boolean isConnectInternet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // False when no network is active or when the active one is not yet connected.
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    static boolean isConnectWIFI(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A connected mobile network gives false; only a connected Wi-Fi gives true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
